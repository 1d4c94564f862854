// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface ShulkerBox extends BlockState, InventoryHolder {

    @Override
    Inventory getInventory();
}
