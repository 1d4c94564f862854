/*
 * Builds one HikariCP connection pool from the plugin config when constructed, hands out pooled
 * connections, and closes the pool in disable. DatabaseProperty supplies the type, host,
 * credentials and the pool size of 10 under the name "InventoryTracker-Pool". DatabaseType
 * supplies the driver class and the URL key. SQLite gets a file-style URL plus text date settings;
 * any other type gets a network URL with a username and password.
 */
package me.rallanor.inventorytracker.database.base;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import org.bukkit.configuration.Configuration;

/**
 * Opens a HikariCP pool on the database named by the config's "DataBase." section.
 */
public class SQLConnectionProvider {

    private final DatabaseProperty property;
    private final HikariDataSource dataSource;

    public SQLConnectionProvider(Configuration config, Logger logger, File sqliteFile) {
        this.property = new DatabaseProperty(config, sqliteFile, 10, "InventoryTracker-Pool");
        final DatabaseType type = property.getDatabaseType();

        final HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setPoolName(property.getPoolName());
        hikariConfig.setMaximumPoolSize(property.getPoolSize());
        hikariConfig.setDriverClassName(type.getDriver());
        if (type == DatabaseType.SQLITE) {
            // The URL is only "jdbc:", the key and the host value, with no port, database name or
            // login.
            hikariConfig.setJdbcUrl("jdbc:" + type.getUrlKey() + ":" + property.getHost());
            // Dates are stored as text "yyyy-MM-dd HH:mm:ss", which Timestamp.valueOf and strftime read.
            hikariConfig.addDataSourceProperty("date_class", "TEXT");
            hikariConfig.addDataSourceProperty("date_string_format", "yyyy-MM-dd HH:mm:ss");
        } else {
            hikariConfig.setJdbcUrl("jdbc:" + type.getUrlKey() + "://" + property.getHost() + ":" + property.getPort() + "/" + property.getDatabase() + "?useSSL=" + property.isSsl());
            hikariConfig.setUsername(property.getUsername());
            hikariConfig.setPassword(property.getPassword());
        }
        // Creating the data source starts the pool here, so the message below is logged only if
        // this line returned without throwing.
        this.dataSource = new HikariDataSource(hikariConfig);
        logger.info("[Database] Connected to the " + type.name() + " database.");
    }

    public DatabaseProperty getProperty() {
        return property;
    }

    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    /**
     * Once the pool is closed, getConnection throws SQLException, so this belongs at shutdown
     * after the last database use.
     */
    public void disable() {
        dataSource.close();
    }
}
