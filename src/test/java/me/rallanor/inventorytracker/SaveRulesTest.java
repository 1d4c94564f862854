/*
 * Checks which events save a player. Each saveEvents toggle stops only its own kind of log,
 * players with empty inventories are skipped when saveEmptyInventories is off, and death logs take
 * their killer, weapon and description from what dealt the last damage. The auto saver only starts
 * saving joining players once it is enabled. Settings are changed with config, and logs waits
 * until at least the given number of logs can be read.
 */
package me.rallanor.inventorytracker;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.objects.SavedInventory;

import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.AutoSaveTest.config;
import static me.rallanor.inventorytracker.AutoSaveTest.only;
import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class SaveRulesTest {

    @Test
    void eachSaveEventToggleStopsItsOwnSaves() throws Exception {
        reset();
        config("saveEvents.playerJoin", false, "saveEvents.playerQuit", false, "saveEvents.worldChange", false,
                "saveEvents.playerKilled", false);
        // With the join, quit, world change and killed saves off, only the FALL death is logged,
        // because the ENTITY_ATTACK death by Bob falls under playerKilled.
        run("join Alice", "join Bob", "die Alice ENTITY_ATTACK by Bob", "tp Alice world_nether", "quit Alice",
                "join Alice", "die Alice FALL");
        List<SavedInventory> logs = logs("Alice", 1);
        assertEquals(1, logs.size());
        assertEquals(DamageCause.FALL, only(logs, LogType.DEATH).getReason().getDamageCause().orElseThrow());

        config("saveEvents.playerDeath", false, "saveEvents.playerKilled", true);
        // Swapping the two toggles keeps only the death by Bob, which is still logged as DEATH but
        // now has Bob as its killer.
        run("join Carol", "die Carol FALL", "die Carol ENTITY_ATTACK by Bob");
        logs = logs("Carol", 1);
        assertEquals(1, logs.size());
        assertEquals("Bob", only(logs, LogType.DEATH).getReason().getKiller().orElseThrow().getName());
    }

    @Test
    void playersWithNothingInInventoryAndEnderChestAreNotSavedWhenConfigured() throws Exception {
        reset();
        config("generic.saveEmptyInventories", false);
        // Only two saves have anything to keep: Alice's return to world after STONE is put in her
        // ender chest, and Bob's world change while he holds a diamond. Her joins, deaths and quit
        // with nothing on her are skipped.
        run("join Alice", "die Alice FALL", "die Alice ENTITY_ATTACK by ZOMBIE", "tp Alice world_nether", "quit Alice",
                "join Alice", "ender Alice STONE", "tp Alice world", "join Bob", "give Bob DIAMOND", "tp Bob world_nether");
        List<SavedInventory> logs = logs("Alice", 1);
        assertEquals(1, logs.size());
        assertEquals(Material.STONE, only(logs, LogType.WORLD_CHANGE).getEnderChest().getItem(0).getType());
        assertEquals(1, logs("Bob", 1).size());
    }

    @Test
    void killerAndDescriptionFollowWhatDealtTheLastDamage() throws Exception {
        reset();
        run("join Alice", "die Alice ENTITY_ATTACK by ZOMBIE", "die Alice PROJECTILE by SKELETON with ARROW",
                "die Alice PROJECTILE by DISPENSER with ARROW", "die Alice BLOCK_EXPLOSION");
        // Death logs are keyed by the killer's entity type, or "none" without one; toMap throws on
        // a duplicate key, so four keys mean four distinct deaths.
        Map<String, SavedInventory> deaths = logs("Alice", 5).stream().filter(log -> log.getReason().getLogType() == LogType.DEATH)
                .collect(Collectors.toMap(log -> log.getReason().getKiller().map(k -> k.getEntityType().name()).orElse("none"), log -> log));
        assertEquals(4, deaths.size());

        SaveReason mob = deaths.get("ZOMBIE").getReason();
        assertEquals(Material.AIR, mob.getKillerWeapon().orElseThrow().getType());
        assertEquals("", deaths.get("ZOMBIE").getDescription());

        assertEquals("Projectile Type ARROW", deaths.get("SKELETON").getDescription());
        assertTrue(deaths.get("SKELETON").getReason().getKillerWeapon().isPresent());

        // When a dispenser shoots, the arrow itself is the killer, no weapon is kept, and the
        // description names the shooter and its location.
        assertTrue(deaths.get("ARROW").getDescription().startsWith("Projectile Shot By DISPENSER - Loc "));
        assertTrue(deaths.get("ARROW").getReason().getKillerWeapon().isEmpty());

        assertEquals(DamageCause.BLOCK_EXPLOSION, deaths.get("none").getReason().getDamageCause().orElseThrow());
        assertTrue(deaths.get("none").getReason().getKillerWeapon().isEmpty());
    }

    @Test
    void theAutoSaverAfterAReloadSavesPlayersWhoJoin() throws Exception {
        reset();
        config("generic.debug", true, "automations.autoSave.delay", 1, "automations.autoSave.enabled", false);
        // With debug on, the delay set to 1 and the saver off, 2.5 seconds pass without an
        // [AutoSaver] line; after it is enabled, a newly joined player gets saved.
        assertFalse(run("join Alice", "wait 2.5").contains("[AutoSaver]"));
        config("automations.autoSave.enabled", true);
        runAndAwait("join Bob", "[AutoSaver] Saving Bob inventory...");
    }
}
