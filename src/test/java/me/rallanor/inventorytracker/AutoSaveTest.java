/*
 * Tests that inventory logs are written on join, quit, death, kill and world change, by the
 * auto-saver, and removed by retention. The config helper sets keys on the loaded YAML, writes the
 * whole file back to config.yml and runs the reload command, so changes reach the running plugin.
 * only picks the single log of one type out of a list and fails if there is none or more than one.
 */
package me.rallanor.inventorytracker;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.SavedInventory;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class AutoSaveTest {

    /** Sets config.yml keys (key, value, key, value…) and runs the reload command. */
    static void config(Object... keysAndValues) throws Exception {
        // The cast gives access to saveToString, which writes the in-memory config back out as
        // text.
        YamlConfiguration config = (YamlConfiguration) plugin().getConfig();
        // Arguments come in key, value pairs; e.g. ("generic.debug", true,
        // "automations.autoSave.delay", 1) sets two keys, and an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            config.set((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Files.writeString(new File(plugin().getDataFolder(), "config.yml").toPath(), config.saveToString());
        run("invtracker reload");
    }

    static SavedInventory only(List<SavedInventory> logs, LogType type) {
        // The type name becomes the failure message, so a failing count names the log type.
        List<SavedInventory> found = logs.stream().filter(log -> log.getReason().getLogType() == type).toList();
        assertEquals(1, found.size(), type.name());
        return found.get(0);
    }

    @Test
    void joinQuitDeathKillAndWorldChangeAreSaved() throws Exception {
        reset();
        // The expected five logs are the join, the fall death, the death by Bob, the move to the
        // nether and the quit; the teleport within world adds none.
        run("join Alice", "give Alice DIAMOND", "join Bob", "hold Bob DIAMOND_SWORD", "die Alice FALL",
                "die Alice ENTITY_ATTACK by Bob", "tp Alice world 5 70 5", "tp Alice world_nether", "quit Alice");
        List<SavedInventory> logs = logs("Alice", 5);
        assertEquals(5, logs.size());
        only(logs, LogType.CONNECT);
        only(logs, LogType.DISCONNECT);
        // The description records both worlds in "from->to" form with the teleport cause, here
        // COMMAND for a command teleport.
        assertEquals("world->world_nether (Cause: COMMAND)", only(logs, LogType.WORLD_CHANGE).getDescription());
        List<SavedInventory> deaths = logs.stream().filter(log -> log.getReason().getLogType() == LogType.DEATH).toList();
        assertEquals(2, deaths.size());
        // The kill is the death that has a killer; the fall death has none.
        SavedInventory kill = deaths.stream().filter(log -> log.getReason().getKiller().isPresent()).findFirst().orElseThrow();
        assertEquals("Bob", kill.getReason().getKiller().get().getName());
        assertEquals(Material.DIAMOND_SWORD, kill.getReason().getKillerWeapon().orElseThrow().getType());
        // The server empties the inventory after the death event; the log keeps what Alice had when she died.
        SavedInventory fall = deaths.stream().filter(log -> log.getReason().getDamageCause().orElseThrow().name().equals("FALL")).findFirst().orElseThrow();
        assertEquals(Material.DIAMOND, fall.getInventory().getItem(0).getType());
    }

    @Test
    void autoSaverSavesOnlinePlayersUntilTheyQuit() throws Exception {
        reset();
        // Debug on makes the auto-saver print its "[AutoSaver] Saving" lines, which the next line
        // waits for; the delay is one second.
        config("generic.debug", true, "automations.autoSave.delay", 1);
        runAndAwait("join Alice", "[AutoSaver] Saving Alice inventory...");
        // The first log returned is the scheduled one, not the join log.
        assertEquals(LogType.SCHEDULED, logs("Alice", 2).get(0).getReason().getLogType());
        run("quit Alice");
        int count = logs("Alice", 3).size();
        // 2.5 seconds is more than two one-second delays, so silence plus an unchanged count shows
        // auto-saving stopped when Alice quit.
        assertFalse(run("wait 2.5").contains("[AutoSaver]"));
        assertEquals(count, logs("Alice", 0).size());
    }

    @Test
    void retentionDeletesLogsOlderThanTheLimit() throws Exception {
        reset();
        // Alice's join log is about two seconds older than Bob's, so a two-second limit removes
        // hers and keeps his.
        run("join Alice", "wait 2", "join Bob");
        logs("Bob", 1);
        config("generic.debug", true, "automations.retentionSystem.enabled", true,
                "automations.retentionSystem.checkEvery", 1, "automations.retentionSystem.deleteLogsOlderThan", 2);
        // outputSince(0) scans all output, and the message reports exactly one removed log.
        await(() -> server().outputSince(0).contains("[RetentionSystem] 1 log/s older than 2 seconds were successfully removed."));
        assertEquals(0, logs("Alice", 0).size());
        assertEquals(1, logs("Bob", 0).size());
    }
}
