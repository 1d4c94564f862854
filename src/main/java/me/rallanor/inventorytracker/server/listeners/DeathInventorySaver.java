/*
 * On a player's death it works out whether an entity caused the death and, if so, the killer and
 * the weapon, then logs a DEATH backup of the inventory, ender chest and stats. Deaths with a
 * killer are gated by the killed toggle, and deaths without one by the death toggle. A
 * projectile's shooter becomes the killer, while a projectile fired by a block keeps the
 * projectile as the killer and records the block in the description.
 */
package me.rallanor.inventorytracker.server.listeners;

import java.util.List;
import java.util.Objects;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.utils.PreSaveCheck;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.BlockProjectileSource;
import org.jetbrains.annotations.NotNull;

public class DeathInventorySaver extends PluginListener<InventoryTracker> {
    /**
     * Causes treated as involving an entity on top of any cause whose name contains "ENTITY", such
     * as ENTITY_ATTACK or ENTITY_EXPLOSION.
     */
    private final List<EntityDamageEvent.DamageCause> entityInvolvedCauses = List.of(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION, EntityDamageEvent.DamageCause.PROJECTILE);

    protected DeathInventorySaver(InventoryTracker plugin) {
        super(plugin);
    }

    @EventHandler
    public void onPlayerDeath(@NotNull PlayerDeathEvent event) {
        if(!PreSaveCheck.canBeLogged(event.getEntity(), plugin.getConfigLoader())) return;

        Player player = event.getEntity();

        EntityDamageEvent damageEvent = player.getLastDamageCause();
        // When no last damage is recorded, the cause falls back to CUSTOM. CUSTOM is not
        // entity-involved, so such deaths only pass the death toggle check.
        EntityDamageEvent.DamageCause cause = damageEvent != null ? damageEvent.getCause() : EntityDamageEvent.DamageCause.CUSTOM;

        ItemStack weapon = null;
        Entity killer = null;
        String description = "";

        if(entityInvolvedCauses.contains(cause) || cause.name().contains("ENTITY")) {
            // Turning off the killed toggle drops every entity-involved death here, even when the
            // death toggle is on.
            if(!plugin.getConfigLoader().getBool(ConfigKey.KILLED_EVENT_STATUS, true)) return;

            // Block explosions may come without a damaging entity
            EntityDamageByEntityEvent entityDamageByEntityEvent = damageEvent instanceof EntityDamageByEntityEvent ? (EntityDamageByEntityEvent) damageEvent : null;
            // A BLOCK_EXPLOSION or similar cause may not come as an EntityDamageByEntityEvent,
            // which leaves killer null.
            killer = entityDamageByEntityEvent != null ? entityDamageByEntityEvent.getDamager() : null;

            if(killer instanceof Projectile) {
                // When the shooter is not a block, the projectile type is kept in the description
                // and the shooter becomes the killer. A projectile with no shooter casts null, so
                // killer ends up null.
                if(!(((Projectile) killer).getShooter() instanceof BlockProjectileSource)) {
                    description = "Projectile Type " + killer.getType().name();
                    killer = (Entity) ((Projectile) killer).getShooter();
                } else {
                    BlockProjectileSource projectileSource = (BlockProjectileSource) ((Projectile) killer).getShooter();
                    // For a block shooter, killer stays as the projectile entity and the
                    // description names the block type and where it is.
                    description = "Projectile Shot By " + projectileSource.getBlock().getType() + " - Loc " + BasicFunctions.formatLocation(projectileSource.getBlock().getLocation());
                }
            }

            // The weapon is only taken from a living killer, as the item in its main hand.
            if(killer instanceof LivingEntity) weapon = Objects.requireNonNull(((LivingEntity) killer).getEquipment()).getItemInMainHand();
        }

        // Any death left without a killer, whether it was entity-involved or not, needs the death
        // toggle. Such deaths still record the cause.
        if(killer == null && !plugin.getConfigLoader().getBool(ConfigKey.DEATH_EVENT_STATUS, true)) return;

        plugin.getInventoryTrackerDB().getInventoryLogsTable().saveInventory(player.getUniqueId(), new SaveReason(LogType.DEATH, cause, killer, weapon), null, player.getInventory(), player.getEnderChest(), new GenericStats(player), description);
    }
}
