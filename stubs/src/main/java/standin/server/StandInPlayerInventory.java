// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory: 36 storage slots (0-8 the hotbar, 0 the held one), 4 armour slots, the off hand.
 */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

    private final HumanEntity owner;

    public StandInPlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, "Player");
        this.owner = owner;
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(org.bukkit.Material.AIR) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItemInMainHand(stack);
    }

    @Override
    public HumanEntity getHolder() {
        return owner;
    }
}
