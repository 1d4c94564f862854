/*
 * Stores and reads inventory snapshots in the inventory_tracker table through JDBC. Each public
 * operation hands its work to the shared database executor and opens its own connection and
 * statement for that one call. It wraps any SQLException in a RuntimeException, so the returned
 * future completes exceptionally. One shared mapper turns rows back into SavedInventory objects,
 * for both lookups and deletions. The age-based queries are left to the dialect subclasses.
 */
package me.rallanor.inventorytracker.database.logstable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericEntity;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.api.utils.ItemUtils;
import me.rallanor.inventorytracker.database.base.DatabaseTable;
import me.rallanor.inventorytracker.database.base.SQLConnectionProvider;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;
import me.rallanor.inventorytracker.server.utils.InventoryUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CommonInventoryLogsTable extends DatabaseTable implements InventoryLogsTable {

    /**
     * Adds the enderchest column right after inventory. If that column already exists, the
     * statement fails and updateTable's future completes exceptionally.
     */
    @Language("SQL")
    private static final String UPDATE_TABLE = " ALTER TABLE inventory_tracker ADD COLUMN enderchest LONGTEXT AFTER inventory;";

    /**
     * The fifteen placeholders follow this column order, which saveInventory binds by position
     * from 1 to 15, so adding a column means changing both together.
     */
    @Language("SQL")
    private static final String SAVE_INVENTORY = " INSERT INTO inventory_tracker(ownerUniqueId, savedByUniqueId, type, date, inventory, enderchest, location, exp, damageCause, killerUniqueId, killerEntityType, killerName, killerCustomName, usedWeapon, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

    @Language("SQL")
    private static final String REMOVE_SAVED_INVENTORY = " DELETE FROM inventory_tracker WHERE id = ?";

    @Language("SQL")
    private static final String GET_SAVED_INVENTORY = " SELECT * FROM inventory_tracker WHERE id = ?;";

    /**
     * There is no ORDER BY, so rows come back in whatever order the database chooses.
     */
    @Language("SQL")
    private static final String GET_SAVED_INVENTORIES = " SELECT * FROM inventory_tracker;";

    @Language("SQL")
    private static final String REMOVE_SAVED_INVENTORIES = " DELETE FROM inventory_tracker;";

    @Language("SQL")
    private static final String GET_PLAYER_SAVED_INVENTORIES = " SELECT * FROM inventory_tracker WHERE ownerUniqueId = ?;";

    @Language("SQL")
    private static final String DELETE_PLAYER_SAVED_INVENTORIES = " DELETE FROM inventory_tracker WHERE ownerUniqueId = ?;";

    /**
     * Passes no table statements, so the parent runs an empty batch and building this class
     * creates nothing.
     */
    public CommonInventoryLogsTable(@NotNull final SQLConnectionProvider connectionProvider) {
        super(connectionProvider);
    }

    @Override
    public CompletableFuture<Void> updateTable() {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(UPDATE_TABLE)){
                statement.executeUpdate();
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
            // The Supplier must return something, so null is returned and the caller gets a future
            // of Void.
            return null;
        });
    }

    @Override
    public CompletableFuture<SavedInventory> saveInventory(final UUID ownerUniqueId, final SaveReason saveReason, @Nullable final UUID savedBy, final Inventory inventory, final Inventory enderChest, @Nullable final GenericStats genericStats, final String description) {
        // The inventories are turned into text here, on the calling thread, so the log keeps what the
        // player had when the save was asked for.
        final String inventoryData = InventoryUtils.inventoryToBase64(inventory);
        final String enderChestData = InventoryUtils.inventoryToBase64(enderChest);
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(SAVE_INVENTORY, Statement.RETURN_GENERATED_KEYS)){
                statement.setString(1, ownerUniqueId.toString());

                // A null saver is stored as SQL NULL, which the mapper later reads back as no
                // saver.
                if (savedBy != null){
                    statement.setString(2, savedBy.toString());
                }else{
                    statement.setNull(2, Types.NULL);
                }

                statement.setString(3, saveReason.getLogType().name());
                statement.setTimestamp(4, Timestamp.from(Instant.now()));
                statement.setString(5, inventoryData);
                statement.setString(6, enderChestData);

                // Location and exp are stored together, or both as NULL. The mapper checks only
                // the location column to rebuild the pair.
                if (genericStats != null){
                    statement.setString(7, BasicFunctions.serializeLocation(genericStats.getLocation()));
                    statement.setInt(8, genericStats.getExp());
                }else{
                    statement.setNull(7, Types.NULL);
                    statement.setNull(8, Types.NULL);
                }

                if (saveReason.getDamageCause().isPresent()){
                    statement.setString(9, saveReason.getDamageCause().get().name());
                }else{
                    statement.setNull(9, Types.NULL);
                }

                // The four killer columns are written as a group. When reading, killerUniqueId
                // alone decides whether the other three are used.
                if (saveReason.getKiller().isPresent()){
                    final GenericEntity killer = saveReason.getKiller().get();
                    statement.setString(10, killer.getEntityUniqueId().toString());
                    statement.setString(11, killer.getEntityType().name());
                    statement.setString(12, killer.getName());
                    statement.setString(13, killer.getCustomName());
                }else{
                    statement.setNull(10, Types.NULL);
                    statement.setNull(11, Types.NULL);
                    statement.setNull(12, Types.NULL);
                    statement.setNull(13, Types.NULL);
                }

                if (saveReason.getKillerWeapon().isPresent()){
                    // The weapon item is stored as Base64 text, in the same way as the
                    // inventories.
                    statement.setString(14, ItemUtils.itemToBase64(saveReason.getKillerWeapon().get()));
                }else{
                    statement.setNull(14, Types.NULL);
                }
                statement.setString(15, description);
                statement.executeUpdate();

                // Column 1 of the generated keys holds the new row's id.
                final ResultSet generatedKeys = statement.getGeneratedKeys();
                if (generatedKeys.next()){
                    final int id = generatedKeys.getInt(1);

                    // This is a second clock reading, taken after the insert, so it can be
                    // slightly later than the timestamp stored in column 4.
                    final Timestamp date = Timestamp.from(Instant.now());

                    // The inventories are built from the text just stored rather than from the
                    // passed-in objects, so the returned log matches what was written.
                    return new SavedInventory(id, Bukkit.getOfflinePlayer(ownerUniqueId), savedBy != null ? Bukkit.getOfflinePlayer(savedBy) : null, date, InventoryUtils.inventoryFromBase64(inventoryData), InventoryUtils.inventoryFromBase64(enderChestData), genericStats, saveReason, description);
                }

                // Reached when the driver reports no generated key, in which case the future
                // completes with null.
                return null;
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public CompletableFuture<SavedInventory> removeSavedInventory(final int id) {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection();
                final PreparedStatement getStatement = connection.prepareStatement(GET_SAVED_INVENTORY);
                final PreparedStatement deleteStatement = connection.prepareStatement(REMOVE_SAVED_INVENTORY, Statement.RETURN_GENERATED_KEYS)){
                getStatement.setInt(1, id);
                deleteStatement.setInt(1, id);

                // Read the row before deleting it so it can be returned
                final ResultSet deletedValues = getStatement.executeQuery();
                // This is null when no row has that id. The delete below still runs and simply
                // removes nothing.
                final SavedInventory deletedInventory = deletedValues.next() ? getSavedInventoryFromResult(deletedValues) : null;

                deleteStatement.executeUpdate();
                return deletedInventory;
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public CompletableFuture<Optional<SavedInventory>> getSavedInventory(final int id) {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(GET_SAVED_INVENTORY)){
                statement.setInt(1, id);
                final ResultSet result = statement.executeQuery();
                // An unknown id gives an empty Optional rather than an exception.
                if (!result.next()){
                    return Optional.empty();
                }
                return Optional.of(getSavedInventoryFromResult(result));
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public CompletableFuture<List<SavedInventory>> getSavedInventories() {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(GET_SAVED_INVENTORIES)){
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
    public CompletableFuture<Integer> removeSavedInventories() {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(REMOVE_SAVED_INVENTORIES)){
                // Completes with the number of rows deleted, which is 0 on an empty table.
                return statement.executeUpdate();
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public CompletableFuture<List<SavedInventory>> getPlayerSavedInventories(@NotNull final OfflinePlayer player) {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(GET_PLAYER_SAVED_INVENTORIES)){
                statement.setString(1, player.getUniqueId().toString());
                final ResultSet result = statement.executeQuery();
                final List<SavedInventory> savedInventories = new ArrayList<>();

                while (result.next()){
                    savedInventories.add(getSavedInventoryFromResult(result));
                }

                // The query has no ORDER BY, so this only reverses the order the database
                // returned. Where that is insertion order, the newest log comes first.
                Collections.reverse(savedInventories);
                return savedInventories;
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public CompletableFuture<Integer> removePlayerSavedInventories(@NotNull final OfflinePlayer player) {
        return supplyAsync(() -> {
            try(final Connection connection = getConnection(); final PreparedStatement statement = connection.prepareStatement(DELETE_PLAYER_SAVED_INVENTORIES)){
                statement.setString(1, player.getUniqueId().toString());
                // Completes with how many of the player's rows were deleted, which is 0 if there
                // were none.
                return statement.executeUpdate();
            }catch (final SQLException e){
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Maps the current row of a result set to a SavedInventory, so the caller must already have
     * moved the cursor onto a row with next(). Each optional group is checked with wasNull right
     * after its key column is read, because wasNull only reports on the last column read.
     */
    @Contract("_ -> new")
    @NotNull
    protected SavedInventory getSavedInventoryFromResult(@NotNull final ResultSet result) throws SQLException {
        final int id = result.getInt("id");
        final OfflinePlayer owner = Bukkit.getOfflinePlayer(UUID.fromString(result.getString("ownerUniqueId")));

        OfflinePlayer savedBy = null;
        final String savedByUniqueId = result.getString("savedByUniqueId");
        if (!result.wasNull()){
            savedBy = Bukkit.getOfflinePlayer(UUID.fromString(savedByUniqueId));
        }

        // valueOf throws IllegalArgumentException for a stored name with no matching constant.
        // That exception is not caught here, so it escapes the async task and fails the future.
        final LogType logType = LogType.valueOf(result.getString("type"));
        // Timestamp.valueOf needs text in the form yyyy-mm-dd hh:mm:ss with an optional fraction,
        // so the date column, read as a string, must hold that shape.
        final Timestamp timestamp = Timestamp.valueOf(result.getString("date"));

        final Inventory inventory = InventoryUtils.inventoryFromBase64(result.getString("inventory"));
        final Inventory enderChest = InventoryUtils.inventoryFromBase64(result.getString("enderchest"));

        GenericStats genericStats = null;
        final String locationString = result.getString("location");
        if (!result.wasNull()){
            Location location = BasicFunctions.deserializeLocation(locationString);
            // exp is read only when a location is present, matching how saveInventory writes the
            // pair.
            int exp = result.getInt("exp");
            genericStats = new GenericStats(location, exp);
        }

        EntityDamageEvent.DamageCause damageCause = null;
        final String damageCauseName = result.getString("damageCause");
        if (!result.wasNull()){
            damageCause = EntityDamageEvent.DamageCause.valueOf(damageCauseName);
        }

        GenericEntity killer = null;
        final String killerUUIDString = result.getString("killerUniqueId");
        if (!result.wasNull()){
            UUID killerUniqueId = UUID.fromString(killerUUIDString);
            EntityType killerType = EntityType.valueOf(result.getString("killerEntityType"));
            String killerName = result.getString("killerName");
            String killerCustomName = result.getString("killerCustomName");

            killer = new GenericEntity(killerUniqueId, killerType, killerName, killerCustomName);
        }

        final String encodedWeaponItemStack = result.getString("usedWeapon");
        ItemStack killerWeapon = null;
        if (!result.wasNull()){
            killerWeapon = ItemUtils.itemFromBase64(encodedWeaponItemStack);
        }

        // getString gives null when the description column is SQL NULL.
        final String description = result.getString("description");

        // The save reason is rebuilt from the log type plus whichever of cause, killer and weapon
        // were present, each left null when absent.
        return new SavedInventory(id, owner, savedBy, timestamp, inventory, enderChest, genericStats, new SaveReason(logType, damageCause, killer, killerWeapon), description);
    }
}
