/*
 * Lists the supported database kinds, each with its JDBC URL key, its driver class name and a
 * local flag that is true only for SQLITE.
 */
package me.rallanor.inventorytracker.database.base;

public enum DatabaseType {

    SQLITE("sqlite", "org.sqlite.JDBC", true),
    MYSQL("mysql", "com.mysql.jdbc.Driver", false);

    private final String urlKey;
    private final String driver;
    private final boolean local;

    DatabaseType(final String urlKey, final String driver, final boolean local){
        this.urlKey = urlKey;
        this.driver = driver;
        this.local = local;
    }

    public String getUrlKey() {
        return this.urlKey;
    }

    public String getDriver() {
        return this.driver;
    }

    public boolean isLocal() {
        return this.local;
    }
}
