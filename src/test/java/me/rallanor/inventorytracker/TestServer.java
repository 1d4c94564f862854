package me.rallanor.inventorytracker;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.database.base.DatabaseTable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import standin.server.StandInServer;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * The stand-in server with the plugin, started once per test JVM, and what the tests do through its console.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    /** Starts the server once, and gives each test a clean start: no one online, no logs, the default config. */
    public static synchronized InventoryTracker reset() throws Exception {
        if (server == null) {
            server = StandInServer.startForTests(new File("."));
        }
        for (Player player : List.copyOf(Bukkit.getOnlinePlayers())) {
            run("quit " + player.getName());
        }
        plugin().saveResource("config.yml", true);
        run("invtracker reload");
        // Both database threads meet here only once the saves the quits queued are done.
        CountDownLatch drained = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            DatabaseTable.async(() -> {
                drained.countDown();
                try {
                    drained.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        drained.await(5, TimeUnit.SECONDS);
        plugin().getInventoryTrackerDB().getInventoryLogsTable().removeSavedInventories().get(5, TimeUnit.SECONDS);
        return plugin();
    }

    public static StandInServer server() {
        return server;
    }

    public static InventoryTracker plugin() {
        return (InventoryTracker) Bukkit.getPluginManager().getPlugin("InventoryTracker");
    }

    /** Runs console lines and returns what they printed. */
    public static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.run(line)).append('\n');
        }
        return out.toString();
    }

    /** Runs the line, then waits until what it printed contains the text (database answers come later). */
    public static String runAndAwait(String line, String expected) {
        int mark = server.outputSize();
        server.run(line);
        await(() -> server.outputSince(mark).contains(expected));
        return server.outputSince(mark);
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The player's logs, newest first, once there are at least the given number. */
    public static List<SavedInventory> logs(String name, int atLeast) {
        List<SavedInventory>[] logs = new List[1];
        await(() -> {
            try {
                logs[0] = plugin().getInventoryTrackerDB().getInventoryLogsTable()
                        .getPlayerSavedInventories(Bukkit.getOfflinePlayer(name)).get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return logs[0].size() >= atLeast;
        });
        return logs[0];
    }
}
