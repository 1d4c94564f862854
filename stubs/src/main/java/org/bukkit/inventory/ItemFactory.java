// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {

    ItemMeta getItemMeta(Material material);

    boolean equals(ItemMeta meta1, ItemMeta meta2);
}
