// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/**
 * An entity other than a player; {@link Living} and {@link Shot} are the living ones and the projectiles.
 */
public class StandInEntity implements Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType type;
    private final UUID uniqueId;
    private final int entityId = NEXT_ID.getAndIncrement();
    protected Location location;
    private String customName;
    private EntityDamageEvent lastDamageCause;

    public StandInEntity(EntityType type, UUID uniqueId, Location location) {
        this.type = type;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    /**
     * Ignores the custom name. Bukkit's getName gives the custom name when one is set, and only
     * otherwise the type's name. Here the name always comes from the EntityType constant,
     * lower-cased, with underscores turned to spaces and the first letter capitalised.
     */
    @Override
    public String getName() {
        String name = type.name().toLowerCase().replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    /** A mob, holding an item in its main hand. */
    public static class Living extends StandInEntity implements LivingEntity, EntityEquipment {

        private ItemStack mainHand;

        public Living(EntityType type, Location location) {
            super(type, UUID.randomUUID(), location);
        }

        @Override
        public EntityEquipment getEquipment() {
            return this;
        }

        @Override
        public ItemStack getItemInMainHand() {
            return mainHand == null ? new ItemStack(org.bukkit.Material.AIR) : mainHand.clone();
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            mainHand = item == null ? null : item.clone();
        }
    }

    /** A projectile and what shot it. */
    public static class Shot extends StandInEntity implements Projectile {

        private ProjectileSource shooter;

        public Shot(EntityType type, Location location, ProjectileSource shooter) {
            super(type, UUID.randomUUID(), location);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }
}
