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
import me.rallanor.inventorytracker.database.base.SQLConnectionProvider;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;

/**
 * MySQL dialect: the age check uses TIMESTAMPDIFF with the unit written into the text and the
 * amount bound as a parameter.
 */
public class MySQLInventoryLogsTable extends CommonInventoryLogsTable {

    @Language("SQL")
    private static final String GET_SAVED_INVENTORIES_OLDER_THAN = " SELECT * FROM inventory_tracker WHERE TIMESTAMPDIFF({TIMEUNIT}, date, NOW()) >= ?;";

    @Language("SQL")
    private static final String DELETE_SAVED_INVENTORIES_OLDER_THAN = " DELETE FROM inventory_tracker WHERE TIMESTAMPDIFF({TIMEUNIT}, date, NOW()) >= ?;";

    public MySQLInventoryLogsTable(@NotNull final SQLConnectionProvider connectionProvider) {
        super(connectionProvider);
    }

    @Override
    public CompletableFuture<List<SavedInventory>> getSavedInventoriesOlderThan(final TimeUnit timeUnit, final long time) {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(GET_SAVED_INVENTORIES_OLDER_THAN.replace("{TIMEUNIT}", timeUnit.name().substring(0, timeUnit.name().length() - 1).toLowerCase()))){
                // The unit, written into the text, is the TimeUnit name with its trailing "S" dropped and lower-cased:
                // DAYS gives "day", MINUTES gives "minute". A row matches when at least time whole
                // units have elapsed. For example, time 7 with DAYS matches rows 7 or more full
                // days old.
                statement.setLong(1, time);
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
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(DELETE_SAVED_INVENTORIES_OLDER_THAN.replace("{TIMEUNIT}", timeUnit.name().substring(0, timeUnit.name().length() - 1).toLowerCase()))){
                statement.setLong(1, time);
                // Number of rows deleted.
                return statement.executeUpdate();
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }
}
