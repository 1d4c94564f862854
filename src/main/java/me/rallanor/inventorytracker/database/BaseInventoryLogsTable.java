/*
 * Stores saved player inventories as rows of the inventory_tracker table over JDBC and reads them
 * back. Each public method runs its work through the inherited supplyAsync, opens its own
 * connection from getConnection in try-with-resources, and rethrows any SQLException unchecked.
 * Writes turn the inventory, ender chest, killer weapon and location into strings. Every read goes
 * through getSavedInventoryFromResult, which rebuilds SavedInventory and SaveReason from one row.
 * Only the age-based queries depend on the database type, choosing MySQL or SQLite SQL text at
 * call time.
 */
package me.rallanor.inventorytracker.database;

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
import java.util.concurrent.TimeUnit;

import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericEntity;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.api.utils.ItemUtils;
import me.rallanor.inventorytracker.database.base.DatabaseTable;
import me.rallanor.inventorytracker.database.base.DatabaseType;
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

/**
 * Implements the InventoryLogsTable operations directly against inventory_tracker, whose schema
 * BaseInventoryTrackerTable creates.
 */
@Deprecated(forRemoval = true)
public class BaseInventoryLogsTable extends DatabaseTable implements InventoryLogsTable {

	/**
	 * Adds the enderchest LONGTEXT column directly after inventory; it is the only schema change
	 * this class issues.
	 */
	@Language("SQL")
	private static final String UPDATE_TABLE =
		" ALTER TABLE inventory_tracker ADD COLUMN enderchest LONGTEXT AFTER inventory;";

	//TABLE INP:           1)ownerUniqueId         2)savedByUniqueId               3)type                  4)inventory             5)enderchest                6)location              7)exp                   8)damageCause
	//TABLE INP:           9)killerUniqueId        10)killerEntityType             11)killerName           12)killerCustomName     13)usedWeapon               14)description
	@Language("SQL")
	private static final String SAVE_INVENTORY =
		" INSERT INTO inventory_tracker(ownerUniqueId, savedByUniqueId, type, inventory, enderchest, location, exp, damageCause, killerUniqueId, killerEntityType, killerName, killerCustomName, usedWeapon, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

	@Language("SQL")
	private static final String REMOVE_SAVED_INVENTORY =
		" DELETE FROM inventory_tracker WHERE id = ?";

	@Language("SQL")
	private static final String GET_SAVED_INVENTORY =
		" SELECT * FROM inventory_tracker WHERE id = ?;";

	/**
	 * There is no ORDER BY, so the list comes back in whatever order the database returns.
	 */
	@Language("SQL")
	private static final String GET_SAVED_INVENTORIES =
		" SELECT * FROM inventory_tracker;";

	@Language("SQL")
	private static final String REMOVE_SAVED_INVENTORIES =
		" DELETE FROM inventory_tracker;";

	/**
	 * In this SQLite form the ? sits inside a string literal, so it is not a bind parameter. The
	 * calling method replaces it with the amount as text and replaces {TIMEUNIT} with a singular
	 * unit name; the trailing s then makes a modifier such as '-7 days'.
	 */
	@Language("SQL")
	private static final String GET_SAVED_INVENTORIES_OLDER_THAN_SQLite =
		" SELECT * FROM inventory_tracker WHERE date <= strftime('%Y-%m-%d %H:%M:%S', 'now', '-? {TIMEUNIT}s')";

	/**
	 * In this MySQL form {TIMEUNIT} becomes a unit keyword such as day, and ? stays a real
	 * parameter bound to the amount, so rows at least that many whole units old match.
	 */
	@Language("SQL")
	private static final String GET_SAVED_INVENTORIES_OLDER_THAN_MySQL =
		" SELECT * FROM inventory_tracker WHERE TIMESTAMPDIFF({TIMEUNIT}, date, NOW()) >= ?;";

	@Language("SQL")
	private static final String DELETE_SAVED_INVENTORIES_OLDER_THAN_SQLite =
		" DELETE FROM inventory_tracker WHERE date <= strftime('%Y-%m-%d %H:%M:%S', 'now', '-? {TIMEUNIT}s');";

	@Language("SQL")
	private static final String DELETE_SAVED_INVENTORIES_OLDER_THAN_MySQL =
		" DELETE FROM inventory_tracker WHERE TIMESTAMPDIFF({TIMEUNIT}, date, NOW()) >= ?;";

	@Language("SQL")
	private static final String GET_PLAYER_SAVED_INVENTORIES =
		" SELECT * FROM inventory_tracker WHERE ownerUniqueId = ?;";

	@Language("SQL")
	private static final String DELETE_PLAYER_SAVED_INVENTORIES =
		" DELETE FROM inventory_tracker WHERE ownerUniqueId = ?;";

	/**
	 * Uses the single-argument base constructor, so no create statement is supplied from here.
	 */
	public BaseInventoryLogsTable(@NotNull SQLConnectionProvider connectionProvider) {
		super(connectionProvider);
	}

	/**
	 * The future's value is always null; it only signals that the ALTER has finished.
	 */
	@Override
	public CompletableFuture<Void> updateTable() {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection()) {

				PreparedStatement stmt = connection.prepareStatement(UPDATE_TABLE);
				stmt.executeUpdate();

				return null;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<SavedInventory> saveInventory(UUID ownerUniqueId,
																												 SaveReason saveReason,
																												 @Nullable UUID savedBy,
																												 Inventory inventory,
																												 Inventory enderChest,
																												 @Nullable GenericStats genericStats,
																												 String description) {
		// Parameter indexes follow the column list in SAVE_INVENTORY. Optional parts (savedBy,
		// stats, damage cause, killer, weapon) are written as SQL NULL when absent, which
		// getSavedInventoryFromResult detects with wasNull.
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					 PreparedStatement stmt = connection.prepareStatement(SAVE_INVENTORY, Statement.RETURN_GENERATED_KEYS)) {

				stmt.setString(1, ownerUniqueId.toString());
				if (savedBy != null) {
					stmt.setString(2, savedBy.toString());

				} else {
					stmt.setNull(2, Types.NULL);

				}
				stmt.setString(3, saveReason.getLogType().name());
				stmt.setString(4, InventoryUtils.inventoryToBase64(inventory));
				stmt.setString(5, InventoryUtils.inventoryToBase64(enderChest));

				// Location and exp are written together or both left NULL; the read side relies on
				// this pairing.
				if (genericStats != null) {
					stmt.setString(6, BasicFunctions.serializeLocation(genericStats.getLocation()));
					stmt.setInt(7, genericStats.getExp());

				} else {
					stmt.setNull(6, Types.NULL);
					stmt.setNull(7, Types.NULL);

				}
				if (saveReason.getDamageCause().isPresent()) {
					stmt.setString(8, saveReason.getDamageCause().get().name());

				} else {
					stmt.setNull(8, Types.NULL);

				}
				if (saveReason.getKiller().isPresent()) {
					GenericEntity killer = saveReason.getKiller().get();
					stmt.setString(9, killer.getEntityUniqueId().toString());
					stmt.setString(10, killer.getEntityType().name());
					stmt.setString(11, killer.getName());
					stmt.setString(12, killer.getCustomName());

				} else {
					stmt.setNull(9, Types.NULL);
					stmt.setNull(10, Types.NULL);
					stmt.setNull(11, Types.NULL);
					stmt.setNull(12, Types.NULL);

				}
				if (saveReason.getKillerWeapon().isPresent()) {
					stmt.setString(13, ItemUtils.itemToBase64(saveReason.getKillerWeapon().get()));

				} else {
					stmt.setNull(13, Types.NULL);

				}
				stmt.setString(14, description);
				stmt.executeUpdate();

				// The generated key is the new row's id. If the driver returns no key, the future
				// completes with null.
				ResultSet generatedKeys = stmt.getGeneratedKeys();
				if (generatedKeys.next()) {
					int id = generatedKeys.getInt(1);
					// The date comes from the Java clock, not from the column default, so the
					// returned object's time can differ slightly from the stored one.
					Timestamp date = Timestamp.from(Instant.now());

					return new SavedInventory(id,
						Bukkit.getOfflinePlayer(ownerUniqueId),
						savedBy != null ? Bukkit.getOfflinePlayer(savedBy) : null,
						date,
						inventory,
						enderChest,
						genericStats,
						saveReason,
						description);
				}

				return null;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Completes with null, not an exception, when no row has this id. Otherwise it completes with
	 * the row as it was just before deletion.
	 */
	@Override
	public CompletableFuture<SavedInventory> removeSavedInventory(int id) {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					 PreparedStatement 	getStmt = connection.prepareStatement(GET_SAVED_INVENTORY);
					 PreparedStatement deleteStmt = connection.prepareStatement(REMOVE_SAVED_INVENTORY, Statement.RETURN_GENERATED_KEYS)) {

				getStmt.setInt(1, id);
				deleteStmt.setInt(1, id);

				// read the row before it is deleted so it can be returned
				ResultSet deletedValues = getStmt.executeQuery();
				if (!deletedValues.next()) {
					return null;
				}

				SavedInventory removedInventory = getSavedInventoryFromResult(deletedValues);
				// The delete runs only after the row has been fully decoded, so a decoding failure
				// throws first and leaves the row in place.
				deleteStmt.executeUpdate();
				return removedInventory;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * A missing id gives Optional.empty rather than the null that removeSavedInventory returns.
	 */
	@Override
	public CompletableFuture<Optional<SavedInventory>> getSavedInventory(int id) {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					 PreparedStatement stmt = connection.prepareStatement(GET_SAVED_INVENTORY)) {

				stmt.setInt(1, id);

				ResultSet result = stmt.executeQuery();
				if (!result.next()) {
					return Optional.empty();

				}

				return Optional.of(getSavedInventoryFromResult(result));
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<List<SavedInventory>> getSavedInventories() {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					PreparedStatement stmt = connection.prepareStatement(GET_SAVED_INVENTORIES)) {

				ResultSet result = stmt.executeQuery();
				List<SavedInventory> savedInventories = new ArrayList<>();
				while (result.next()) {
					savedInventories.add(getSavedInventoryFromResult(result));
				}

				return savedInventories;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<Integer> removeSavedInventories() {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					PreparedStatement stmt = connection.prepareStatement(REMOVE_SAVED_INVENTORIES)) {

				// Completes with the number of rows removed by the unconditional DELETE.
				return stmt.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<List<SavedInventory>> getSavedInventoriesOlderThan(TimeUnit timeUnit, long time) {
		return this.supplyAsync(() -> {
			// The ternary is parenthesised before the shared {TIMEUNIT} replacement, so only the
			// SQLite branch has its ? inlined. The unit is the TimeUnit name minus its last
			// letter, lowercased. For DAYS with time 7 this gives '-7 days' for SQLite and
			// TIMESTAMPDIFF(day, date, NOW()) >= ? bound to 7 for MySQL.
			String query = (DATABASE_TYPE == DatabaseType.MYSQL ? GET_SAVED_INVENTORIES_OLDER_THAN_MySQL : GET_SAVED_INVENTORIES_OLDER_THAN_SQLite.replace("?",
				String.valueOf(time)))
				.replace("{TIMEUNIT}", timeUnit.name()
					.substring(0, timeUnit.name()
						.length() - 1).toLowerCase());

			try (Connection connection = getConnection();
					 PreparedStatement stmt = connection.prepareStatement(query)) {

				// Only the MySQL text still has a placeholder; setting parameter 1 on the SQLite
				// text would fail because its ? has already been replaced.
				if (DATABASE_TYPE == DatabaseType.MYSQL) {
					stmt.setLong(1, time);
				}

				ResultSet result = stmt.executeQuery();
				List<SavedInventory> savedInventories = new ArrayList<>();
				while (result.next()) {
					savedInventories.add(getSavedInventoryFromResult(result));
				}

				return savedInventories;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<Integer> removeSavedInventoriesOlderThan(TimeUnit timeUnit, long time) {
		return this.supplyAsync(() -> {
			// Builds the query the same way as getSavedInventoriesOlderThan, but from the DELETE
			// templates, and completes with the number of rows removed.
			String query = (DATABASE_TYPE == DatabaseType.MYSQL ? DELETE_SAVED_INVENTORIES_OLDER_THAN_MySQL : DELETE_SAVED_INVENTORIES_OLDER_THAN_SQLite.replace("?",
				String.valueOf(time)))
				.replace("{TIMEUNIT}", timeUnit.name()
					.substring(0, timeUnit.name()
						.length() - 1).toLowerCase());

			try (Connection connection = getConnection();
					PreparedStatement stmt = connection.prepareStatement(query)) {

				if (DATABASE_TYPE == DatabaseType.MYSQL) {
					stmt.setLong(1, time);
				}

				return stmt.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<List<SavedInventory>> getPlayerSavedInventories(@NotNull OfflinePlayer player) {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					PreparedStatement stmt = connection.prepareStatement(GET_PLAYER_SAVED_INVENTORIES)) {

				stmt.setString(1, player.getUniqueId()
					.toString());

				ResultSet result = stmt.executeQuery();
				List<SavedInventory> savedInventories = new ArrayList<>();
				while (result.next()) {
					savedInventories.add(getSavedInventoryFromResult(result));
				}
				// Reverses the order the rows were read in, so if they arrive in insertion order
				// the latest saves come first.
				Collections.reverse(savedInventories);

				return savedInventories;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public CompletableFuture<Integer> removePlayerSavedInventories(@NotNull OfflinePlayer player) {
		return this.supplyAsync(() -> {
			try (Connection connection = getConnection();
					PreparedStatement stmt = connection.prepareStatement(DELETE_PLAYER_SAVED_INVENTORIES)) {

				stmt.setString(1, player.getUniqueId()
					.toString());

				// Completes with the count of that player's rows deleted, which is zero when the
				// player had none.
				return stmt.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Decodes the current row without advancing it, so callers must have called next() first. Each
	 * nullable column is read with getString and then checked with wasNull. wasNull reports only
	 * on the last column read, so each check must directly follow its own read.
	 */
	@Contract("_ -> new")
	private @NotNull SavedInventory getSavedInventoryFromResult(@NotNull ResultSet result) throws SQLException {
		int id = result.getInt("id");
		OfflinePlayer owner = Bukkit.getOfflinePlayer(UUID.fromString(result.getString("ownerUniqueId")));

		OfflinePlayer savedBy = null;
		String savedByUniqueId = result.getString("savedByUniqueId");
		if (!result.wasNull()) {
			savedBy = Bukkit.getOfflinePlayer(UUID.fromString(savedByUniqueId));

		}

		// type, damageCause and killerEntityType hold enum names written by saveInventory; valueOf
		// throws on any name the enum does not contain.
		LogType logType = LogType.valueOf(result.getString("type"));
		// date is read as text and parsed by Timestamp.valueOf, which needs the yyyy-[m]m-[d]d
		// hh:mm:ss[.f...] form and throws IllegalArgumentException otherwise.
		Timestamp timestamp = Timestamp.valueOf(result.getString("date"));
		Inventory inventory = InventoryUtils.inventoryFromBase64(result.getString("inventory"));
		Inventory enderChest = InventoryUtils.inventoryFromBase64(result.getString("enderchest"));

		GenericStats genericStats = null;
		String locationString = result.getString("location");
		if (!result.wasNull()) {
			Location location = BasicFunctions.deserializeLocation(locationString);
			// exp is read only when location is present, matching saveInventory, which writes both
			// or neither.
			int exp = result.getInt("exp");
			genericStats = new GenericStats(location, exp);

		}

		EntityDamageEvent.DamageCause damageCause = null;
		String damageCauseName = result.getString("damageCause");
		if (!result.wasNull()) {
			damageCause = EntityDamageEvent.DamageCause.valueOf(damageCauseName);

		}

		GenericEntity killer = null;
		String killerUUIDString = result.getString("killerUniqueId");
		// The killer is rebuilt only when killerUniqueId is non-null; its type and names are then
		// read with no further null checks.
		if (!result.wasNull()) {
			UUID killerUniqueId = UUID.fromString(killerUUIDString);
			EntityType killerType = EntityType.valueOf(result.getString("killerEntityType"));
			String killerName = result.getString("killerName");
			String killerCustomName = result.getString("killerCustomName");
			killer = new GenericEntity(killerUniqueId, killerType, killerName, killerCustomName);

		}

		String encodedWeaponItemStack = result.getString("usedWeapon");
		ItemStack killerWeapon = null;
		if (!result.wasNull()) {
			killerWeapon = ItemUtils.itemFromBase64(encodedWeaponItemStack);

		}

		String description = result.getString("description");

		// Rebuilds SaveReason from the four parts it was split into on save, passing null for each
		// part that was absent.
		return new SavedInventory(id,
			owner,
			savedBy,
			timestamp,
			inventory,
			enderChest,
			genericStats,
			new SaveReason(logType, damageCause, killer, killerWeapon),
			description);
	}

}
