/*
 * Reads database connection settings from a Bukkit configuration and holds them as fixed values,
 * together with a pool size and pool name that the caller passes in. Every key is read under the
 * "DataBase." prefix. The type comes from "type" and decides the host: for SQLite the host is the
 * absolute path of the given file, otherwise it is the "MySQL.storageHost" value. The other MySQL
 * values are read whatever the type, so a SQLite setup still carries them, and any of them may be
 * null.
 */
package me.rallanor.inventorytracker.database.base;

import java.io.File;

import org.bukkit.configuration.Configuration;
import org.jetbrains.annotations.NotNull;

public class DatabaseProperty {

    /**
     * Joined in front of every key, so "type" is looked up as "DataBase.type".
     */
    private static final String KEY = "DataBase.";

    private final DatabaseType databaseType;

    private final String host;
    private final String database;
    private final String username;
    private final String password;
    private final String port;
    private final boolean ssl;

    private final int poolSize;
    private final String poolName;

    public DatabaseProperty(final Configuration configuration, final File sqliteDatabase, final int poolSize, final String poolName) {
        // The name is upper-cased to match the constant names, so "mysql" becomes MYSQL; any name
        // with no matching constant, or no name at all, falls back to SQLITE.
        final String type = getString(configuration, "type");
        this.databaseType = getEnum(DatabaseType.class, DatabaseType.SQLITE, type == null ? null : type.toUpperCase());

        this.host = this.databaseType != DatabaseType.SQLITE ? getString(configuration, "MySQL.storageHost") : sqliteDatabase.getAbsolutePath();
        // The port is kept as text and never parsed, so no number check happens here.
        this.port = getString(configuration, "MySQL.storagePort");
        this.database = getString(configuration, "MySQL.storageDatabase");
        this.username = getString(configuration, "MySQL.storageUser");
        this.password = getString(configuration, "MySQL.storagePassword");

        // Bukkit's getBoolean yields false when the key is absent and no default is set, so SSL
        // stays off unless it is enabled.
        this.ssl = getBool(configuration, "MySQL.useSSL");

        this.poolSize = poolSize;
        this.poolName = poolName;
    }

    private String getString(@NotNull final Configuration configuration, final String value) {
        return configuration.getString(KEY + value);
    }

    private boolean getBool(@NotNull final Configuration configuration, final String value) {
        return configuration.getBoolean(KEY + value);
    }

    /**
     * Matches the name exactly against the constant names, so its case must already fit. A null
     * name is checked first because Enum.valueOf throws NullPointerException on null, not the
     * IllegalArgumentException caught below.
     */
    private <E extends Enum<E>> E getEnum(final Class<E> enumClass, final E defaultValue, final String value) {
        if (value == null){
            return defaultValue;
        }
        try {
            return Enum.valueOf(enumClass, value);
        }catch (final IllegalArgumentException e){
            return defaultValue;
        }
    }

    public DatabaseType getDatabaseType() {
        return this.databaseType;
    }

    public String getHost() {
        return this.host;
    }

    public String getDatabase() {
        return this.database;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPort() {
        return this.port;
    }

    public boolean isSsl() {
        return this.ssl;
    }

    public int getPoolSize() {
        return this.poolSize;
    }

    public String getPoolName() {
        return this.poolName;
    }
}
