// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server.inventory;

import java.io.Serializable;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import standin.server.StandInInventory;

/**
 * A shulker box's block state: 27 slots.
 */
public class StandInShulkerBox implements ShulkerBox, Serializable {

    private static final long serialVersionUID = 1L;

    private final Material type;
    private final ItemStack[] contents = new ItemStack[27];

    StandInShulkerBox(Material type) {
        this.type = type;
    }

    @Override
    public Material getType() {
        return type;
    }

    /** A state taken from an item is not placed, so there is nothing to update. */
    @Override
    public boolean update() {
        return true;
    }

    @Override
    public Inventory getInventory() {
        return new StandInInventory(this, InventoryType.SHULKER_BOX, contents, "Shulker Box");
    }

    StandInShulkerBox copy() {
        StandInShulkerBox copy = new StandInShulkerBox(type);
        for (int i = 0; i < contents.length; i++) {
            copy.contents[i] = contents[i] == null ? null : contents[i].clone();
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInShulkerBox && ((StandInShulkerBox) o).type == type
                && Arrays.equals(((StandInShulkerBox) o).contents, contents);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
