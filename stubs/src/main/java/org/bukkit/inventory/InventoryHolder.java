// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
