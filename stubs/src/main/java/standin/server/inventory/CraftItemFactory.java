// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {

    @Override
    public ItemMeta getItemMeta(Material material) {
        return material.isAir() ? null : CraftMetaItem.forMaterial(material);
    }

    @Override
    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == null || meta2 == null) {
            ItemMeta other = meta1 == null ? meta2 : meta1;
            return other == null || ((CraftMetaItem) other).isEmpty();
        }
        return meta1.equals(meta2);
    }
}
