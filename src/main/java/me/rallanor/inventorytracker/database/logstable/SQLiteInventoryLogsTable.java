/*
 * SQLite versions of the age-based lookup and deletion of inventory logs. Neither query binds a
 * parameter. Instead, each query text has its "?" replaced by the amount and its unit placeholder
 * replaced by the lower-cased unit name. Together these form a strftime modifier that moves the
 * current time back. Rows whose stored date text sorts at or before that cutoff match.
 */
package me.rallanor.inventorytracker.database.logstable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.database.base.DatabaseType;
import me.rallanor.inventorytracker.database.base.SQLConnectionProvider;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;

public class SQLiteInventoryLogsTable extends CommonInventoryLogsTable {

    @Language("SQLite")
    private static final String GET_SAVED_INVENTORIES_OLDER_THAN = " SELECT * FROM inventory_tracker WHERE date <= strftime('%Y-%m-%d %H:%M:%S', 'now', '-? {TIMEUNIT}s')";

    @Language("SQLite")
    private static final String DELETE_SAVED_INVENTORIES_OLDER_THAN = " DELETE FROM inventory_tracker WHERE date <= strftime('%Y-%m-%d %H:%M:%S', 'now', '-? {TIMEUNIT}s');";

    public SQLiteInventoryLogsTable(@NotNull final SQLConnectionProvider connectionProvider) {
        super(connectionProvider);
    }

    @Override
    public CompletableFuture<List<SavedInventory>> getSavedInventoriesOlderThan(final TimeUnit timeUnit, final long time) {
        return supplyAsync(() -> {
            // For example, time 7 with DAYS gives "DAY" after the last letter is dropped, then
            // "day", so the modifier reads '-7 days' and rows dated 7 or more days ago match.
            final String query = GET_SAVED_INVENTORIES_OLDER_THAN.replace("?", String.valueOf(time)).replace("{TIMEUNIT}", timeUnit.name().substring(0, timeUnit.name().length() - 1).toLowerCase());
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(query)){
                final ResultSet result = statement.executeQuery();
                final List<SavedInventory> savedInventories = new ArrayList<>();
                while (result.next()){
                    savedInventories.add(getSavedInventoryFromResult(result));
                }
                return savedInventories;
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public CompletableFuture<Integer> removeSavedInventoriesOlderThan(final TimeUnit timeUnit, final long time) {
        return supplyAsync(() -> {
            // The text is built the same way as in the lookup: time 30 with MINUTES gives '-30
            // minutes', and every row at or before that cutoff is deleted, with the count
            // returned.
            final String query = DELETE_SAVED_INVENTORIES_OLDER_THAN.replace("?", String.valueOf(time)).replace("{TIMEUNIT}", timeUnit.name().substring(0, timeUnit.name().length() - 1).toLowerCase());
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(query)){
                if (DATABASE_TYPE == DatabaseType.MYSQL){
                    statement.setLong(1, time);
                }
                return statement.executeUpdate();
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }
}
