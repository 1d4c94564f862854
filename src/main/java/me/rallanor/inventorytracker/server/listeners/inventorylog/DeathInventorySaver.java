/*
 * Logs a player's inventory, ender chest and stats on death, tagged with the damage cause and,
 * when one can be found, the killing entity and the item in its main hand. The killed switch gates
 * deaths whose cause involves an entity, and the death switch gates all others. Projectile deaths
 * are traced back to the shooter and described in the log text.
 */
package me.rallanor.inventorytracker.server.listeners.inventorylog;

import java.util.List;
import java.util.Objects;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.utils.PreSaveCheck;
import me.rallanor.inventorytracker.server.listeners.PluginListener;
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

/*
 * This listener saves/logs all player's death cases!
 */
public class DeathInventorySaver extends PluginListener<InventoryTracker> {
    /**
     * These causes count as entity-involved, along with any cause whose name contains ENTITY, such
     * as ENTITY_ATTACK.
     */
    private final List<EntityDamageEvent.DamageCause> entityInvolvedCauses =
            List.of(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION, EntityDamageEvent.DamageCause.PROJECTILE);

    protected DeathInventorySaver(InventoryTracker plugin) {
        super(plugin);
    }

    @EventHandler
    public void onPlayerDeath(@NotNull PlayerDeathEvent event) {
        if(!PreSaveCheck.canBeLogged(event.getEntity(), plugin.getConfigLoader()))
            return;

        final Player player = event.getEntity();
        final EntityDamageEvent damageEvent = player.getLastDamageCause();
        // With no recorded last damage, the cause falls back to CUSTOM, which matches neither test
        // below and so is logged as a plain death.
        EntityDamageEvent.DamageCause cause = damageEvent != null ? damageEvent.getCause() : EntityDamageEvent.DamageCause.CUSTOM;

        ItemStack weapon = null;
        Entity killer = null;
        String description = "";

        if(entityInvolvedCauses.contains(cause) || cause.name().contains("ENTITY")) {
            if(!plugin.getConfigLoader().getBool(ConfigKey.KILLED_EVENT_STATUS, true))
                return;

            // Block explosions are not always caused by an entity
            killer = damageEvent instanceof EntityDamageByEntityEvent
                    ? ((EntityDamageByEntityEvent) damageEvent).getDamager() : null;

            if(killer instanceof Projectile) {
                if(!(((Projectile) killer).getShooter() instanceof BlockProjectileSource)) {
                    // The description names the projectile, e.g. "Projectile Type ARROW", and the
                    // killer is replaced by the shooting entity, so the weapon below is read from
                    // the shooter rather than the projectile.
                    description = "Projectile Type " + killer.getType().name();
                    killer = (Entity) ((Projectile) killer).getShooter();
                } else {
                    // A block shooter is not an entity, so the killer stays the projectile itself,
                    // and the description gives the block type and its formatted location instead.
                    BlockProjectileSource projectileSource = (BlockProjectileSource) ((Projectile) killer).getShooter();
                    description = "Projectile Shot By " + projectileSource.getBlock().getType() + " - Loc " +
                            BasicFunctions.formatLocation(projectileSource.getBlock().getLocation());
                }
            }

            if(killer instanceof LivingEntity) {
                weapon = Objects.requireNonNull(((LivingEntity) killer).getEquipment()).getItemInMainHand();
            }
        }

        // A null killer here covers non-entity causes and entity causes where no damager was
        // found, e.g. a block explosion. Both fall under the death switch, while an entity-cause
        // death with a killer was already allowed by the killed switch.
        if(killer == null && !plugin.getConfigLoader().getBool(ConfigKey.DEATH_EVENT_STATUS, true))
            return;

        plugin.getInventoryTrackerDB().getInventoryLogsTable()
                .saveInventory(player.getUniqueId(), new SaveReason(LogType.DEATH, cause, killer, weapon), null,
                player.getInventory(), player.getEnderChest(), new GenericStats(player), description);
    }
}
