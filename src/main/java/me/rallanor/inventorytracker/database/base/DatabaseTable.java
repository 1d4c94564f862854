/*
 * Base for tables that share one connection provider and one two-thread executor. Building a table
 * runs its creation statements at once, as a single batch on the calling thread. It also records
 * the configured database type in a static field that every table reads. The async helpers then
 * send later work to the shared executor.
 */
package me.rallanor.inventorytracker.database.base;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public abstract class DatabaseTable {

    public static final ExecutorService DATABASE_EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * This field is static, so each new table overwrites it and all tables see the type of the
     * last one built.
     */
    protected static DatabaseType DATABASE_TYPE = null;

    protected final SQLConnectionProvider connectionProvider;

    private final String[] tableQueries;

    public DatabaseTable(@NotNull final SQLConnectionProvider connectionProvider, @Language("SQL") @NotNull final String... tableQueries) {
        this.connectionProvider = connectionProvider;
        this.tableQueries = tableQueries;

        DATABASE_TYPE = connectionProvider.getProperty().getDatabaseType();

        try(final Connection connection = getConnection(); final Statement statement = connection.createStatement()){
            for (final String createTableQuery : tableQueries) {
                statement.addBatch(createTableQuery);
            }
            statement.executeBatch();
        }catch (final SQLException e){
            // Setup failures are rethrown unchecked, so a table whose statements fail is never
            // constructed.
            throw new RuntimeException(e);
        }
    }

    public Connection getConnection() throws SQLException {
        return this.connectionProvider.getConnection();
    }

    @Contract("_ -> new")
    @NotNull
    public static <T> CompletableFuture<T> supplyAsync(final Supplier<T> supplier){
        return CompletableFuture.supplyAsync(supplier, DATABASE_EXECUTOR);
    }

    public static void async(final Runnable runnable){
        // The future is dropped, so callers cannot wait on the work or see an exception it ends
        // with.
        CompletableFuture.runAsync(runnable, DATABASE_EXECUTOR);
    }

    public String[] getTableQueries() {
        return this.tableQueries;
    }
}
