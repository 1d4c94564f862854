/*
 * Creates the inventory_tracker table schema through the base DatabaseTable constructor. It pairs
 * the table with a logs-table object chosen once by database type, which getInventoryLogsTable
 * hands out.
 */
package me.rallanor.inventorytracker.database;

import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.database.InventoryTrackerTable;
import me.rallanor.inventorytracker.database.base.DatabaseTable;
import me.rallanor.inventorytracker.database.base.DatabaseType;
import me.rallanor.inventorytracker.database.base.SQLConnectionProvider;
import me.rallanor.inventorytracker.database.logstable.MySQLInventoryLogsTable;
import me.rallanor.inventorytracker.database.logstable.SQLiteInventoryLogsTable;

import org.intellij.lang.annotations.Language;

public class BaseInventoryTrackerTable extends DatabaseTable implements InventoryTrackerTable {

	@Language("SQL")
	private static final String CREATE_INV_TRACKER_TABLE =
		"CREATE TABLE IF NOT EXISTS inventory_tracker(" +
			"   id                      INTEGER         PRIMARY KEY /*!40101 AUTO_INCREMENT */ NOT NULL," +
			"   ownerUniqueId           VARCHAR(36)     NOT NULL," +
			"   savedByUniqueId         VARCHAR(36)     DEFAULT NULL," +
			"   type                    TEXT            NOT NULL," +
			"   date                    TIMESTAMP       DEFAULT CURRENT_TIMESTAMP NOT NULL," +
			"   inventory               LONGTEXT        NOT NULL," +
			"   enderchest              LONGTEXT        NOT NULL," +
			"   location                LONGTEXT        DEFAULT NULL," +
			"   exp                     INT             DEFAULT 0," +
			"   damageCause             TEXT            DEFAULT NULL," +
			"   killerUniqueId          VARCHAR(36)     DEFAULT NULL," +
			"   killerEntityType        TEXT            DEFAULT NULL," +
			"   killerName              LONGTEXT        DEFAULT NULL," +
			"   killerCustomName        LONGTEXT        DEFAULT NULL," +
			"   usedWeapon              LONGTEXT        DEFAULT NULL," +
			"   description             LONGTEXT        DEFAULT NULL" +
		");";

	private final InventoryLogsTable inventoryLogsTable;

	public BaseInventoryTrackerTable(SQLConnectionProvider connectionProvider) {
		super(connectionProvider, CREATE_INV_TRACKER_TABLE);
		// Any type other than MYSQL, SQLite included, gets SQLiteInventoryLogsTable, and that one
		// instance is kept for the life of this object.
		this.inventoryLogsTable = (connectionProvider.getProperty().getDatabaseType() == DatabaseType.MYSQL ? new MySQLInventoryLogsTable(connectionProvider) : new SQLiteInventoryLogsTable(connectionProvider));
	}

	@Override
	public InventoryLogsTable getInventoryLogsTable() {
		return inventoryLogsTable;
	}

}
