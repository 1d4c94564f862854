/*
 * Drives the restore GUI end to end through console lines: Admin opens the player picker or a
 * player's log list, pages and filters it, opens one backup, and uses its buttons to restore,
 * give, copy EXP, teleport, export to shulker boxes and delete. The helpers empty both players and
 * then lead from a fresh forced backup to its inventory view, so each test runs reset() first. GUI
 * state is read back with look, and database answers are awaited rather than read at once. Further
 * tests cover shulker export counts, location round trips and the confirm dialog.
 */
package me.rallanor.inventorytracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.server.enums.GUIResult;
import me.rallanor.inventorytracker.server.guis.ConfirmGUI;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class RestoreGuiTest {

    /** Waits until what Admin has open, as `look` prints it, contains the text. */
    private static String look(String text) {
        // The one-element array lets the lambda keep the last printed text so it can be returned
        // once await succeeds; await fails the test after about five seconds.
        String[] seen = new String[1];
        await(() -> (seen[0] = run("look Admin")).contains(text));
        return seen[0];
    }

    /** Joins Alice and Admin (op) with nothing on them, at the spawn: players keep their things between tests. */
    private static void joinAliceAndAdmin() throws Exception {
        // Each player is rejoined, given zero EXP and sent to the world spawn, then emptied on the
        // server thread through callSync, since Bukkit inventories are changed on the main thread.
        for (String name : new String[] {"Alice", "Admin"}) {
            run("join " + name, "xp " + name + " 0", "tp " + name + " world");
            server().callSync(() -> {
                Player player = Bukkit.getPlayerExact(name);
                player.getInventory().clear();
                player.getEnderChest().clear();
                return null;
            });
        }
        run("op Admin");
        // Waiting for Alice's join save makes sure it is already stored before a test starts
        // counting further logs.
        logs("Alice", 1);
    }

    /** Alice (set up by the lines) backed up by Admin, who is left on the view of that backup; its id. */
    private static int viewOfNewBackup(String... lines) throws Exception {
        joinAliceAndAdmin();
        run(lines);
        // The backup is written later, so the saved message is awaited; logs("Alice", 2) then
        // makes sure both the join save and this one can be read, newest first.
        runAndAwait("as Admin invtracker forcebackup Alice", "was saved");
        int id = logs("Alice", 2).get(0).getId();
        // Waiting for the id in the list confirms that the new backup is shown before slot 10, its
        // first entry, is clicked to open the inventory view.
        run("as Admin invtracker restore Alice");
        look("#" + id);
        run("click Admin 10");
        look("VIEW ENDERCHEST");
        return id;
    }

    private static int count(String text, String part) {
        // The limit -1 keeps trailing empty strings, so a match at the end still counts: "ab ab"
        // split on "ab" gives three pieces, so the count is 2.
        return text.split(part, -1).length - 1;
    }

    @Test
    void restoreOpensThePlayerPickerAndAPlayersLogs() throws Exception {
        reset();
        // Carol joins and quits between two resets, so she is a known player whose join and quit
        // logs the second reset removes.
        run("join Carol", "quit Carol");
        reset(); // Carol has played before and has no logs
        joinAliceAndAdmin();
        run("as Admin invtracker restore");
        String picker = look("Select a player");
        assertTrue(picker.contains("slot 10: PLAYER_HEAD x1, name \" Alice\""));
        assertTrue(picker.contains("slot 53: PLAYER_HEAD x1, name \" Next Page »\""));
        run("click Admin 10");
        look("Inventory Logs (Alice)");

        run("close Admin");
        // Carol has no logs, so the command only answers in chat; the short wait gives a late GUI
        // time to appear before the check that none is open.
        assertTrue(runAndAwait("as Admin invtracker restore Carol", "[Admin]").contains("No saved inventory of Carol was found."));
        assertTrue(run("wait 0.3", "look Admin").contains("has no inventory open"));
    }

    @Test
    void logsListNewestFirstFiltersByTypeAndPages() throws Exception {
        reset();
        joinAliceAndAdmin();
        run("die Alice by SKELETON with ARROW");
        logs("Alice", 2);
        // One death, 28 forced backups and the join save make 30 logs; a page holds 28, in slots
        // 10 to 43, so the first page ends in slot 43 with FORCED logs only.
        for (int i = 0; i < 28; i++) {
            run("as Admin invtracker forcebackup Alice");
        }
        List<SavedInventory> logs = logs("Alice", 30);
        run("as Admin invtracker restore Alice");
        String page = look("Inventory Logs (Alice)");
        assertTrue(page.contains("#" + logs.get(0).getId() + "\", lore [\" FORCED\", \"\", \" Saved By Admin\", \"\", \" Location world, 0x, 64y, 0z\""));
        assertTrue(page.contains("slot 43: CHEST") && !page.contains("DEATH"));

        page = run("click Admin 53", "look Admin");
        // Index 28 is the death, which opens page two in slot 10; the join save, index 29, follows
        // in slot 11.
        assertTrue(page.contains("slot 10: CHEST x1, name \" " + BasicFunctions.formatTimestamp(logs.get(28).getTimestamp(), true) + " #" + logs.get(28).getId()
                + "\", lore [\" DEATH - PROJECTILE\", \"\", \" Killer Entity SKELETON\", \" Killer Skeleton\""));
        assertTrue(page.contains("\" Description\", \" Projectile Type ARROW\", \"\", \" Location world"));
        assertTrue(page.contains("slot 11: CHEST") && page.contains("CONNECT"));

        // A left click on the filter in slot 49 moves from ALL to DEATH, two right clicks from
        // there reach CUSTOM, which none of these logs match, and one more left click returns to
        // ALL.
        page = run("click Admin 49", "look Admin");
        assertTrue(page.contains("SHOW DEATH") && page.contains("slot 10: CHEST") && !page.contains("slot 11: CHEST"));
        page = run("click Admin 49 right", "click Admin 49 right", "look Admin");
        assertTrue(page.contains("SHOW CUSTOM") && !page.contains("CHEST x1"));
        assertTrue(run("click Admin 49", "look Admin").contains("SHOW ALL"));
        run("click Admin 10");
        // After the filter cycle slot 10 opens the newest backup, shown as a 54-slot view.
        look("#" + logs.get(0).getId() + "\" (54 slots)");
    }

    @Test
    void inventoryViewRestoresGivesExpTeleportsExportsAndDeletes() throws Exception {
        reset();
        int id = viewOfNewBackup("give Alice DIAMOND 5", "xp Alice 100", "tp Alice world 10.5 70 -3.25 90 30");
        // Alice changes after the backup: DIRT is added and her EXP is set to 10, so each restore
        // below can be told apart from her current state.
        run("give Alice DIRT", "xp Alice 10");
        assertTrue(run("look Admin").contains("slot 0: DIAMOND x5"));
        // Slot 49 asks for a restore that replaces her inventory, and the dialog's slot 11
        // confirms it, so the DIRT is gone.
        assertTrue(run("click Admin 49", "click Admin 11").contains("The inventory of Alice was restored."));
        String alice = run("inv Alice");
        assertTrue(alice.contains("slot 0: DIAMOND x5") && !alice.contains("DIRT"));
        // Slot 50 gives the saved items on top of what she has, so 5 diamonds become 10.
        assertTrue(run("click Admin 50", "inv Alice").contains("slot 0: DIAMOND x10"));
        // A left click on slot 44 adds the saved 100 EXP to her 10, making 110; a right click sets
        // her EXP to 100.
        assertTrue(run("click Admin 44 left", "inv Alice").contains("total experience 110"));
        assertTrue(run("click Admin 44 right", "inv Alice").contains("total experience 100"));

        // Slot 51 teleports Admin to the saved location, slot 43 exports the inventory into a
        // shulker box, and the shift click on the view's slot 0 copies the diamonds in next to the
        // box.
        String admin = run("click Admin 51", "click Admin 43", "click Admin 0 shift_left", "inv Admin");
        assertTrue(admin.contains("slot 0: YELLOW_SHULKER_BOX x1, name \"Inventory Rollback #" + id + "\"\n      slot 0: DIAMOND x5"));
        assertTrue(admin.contains("\n  slot 1: DIAMOND x5"));
        assertTrue(admin.contains("location world 10.50 70.00 -3.25 yaw 90.00 pitch 30.00"));

        run("click Admin 45");
        look("Inventory Logs (Alice)");
        // Slot 45 went back to the list; the backup is opened again, and slot 47 followed by slot
        // 15 is a delete that the dialog cancels, which leaves the view open.
        run("click Admin 10", "click Admin 47", "click Admin 15");
        look("VIEW ENDERCHEST");
        run("click Admin 47");
        assertTrue(runAndAwait("click Admin 11", "[Admin]").contains("The backup was deleted."));
        // After the delete the list reopens, and the short wait lets it refresh before checking
        // that the id is gone.
        assertFalse(run("wait 0.3", "look Admin").contains("#" + id));
        look("Inventory Logs (Alice)");
    }

    @Test
    void enderChestViewRestoresTeleportsExportsAndSwitchesBack() throws Exception {
        reset();
        int id = viewOfNewBackup("ender Alice GOLD_INGOT 3", "tp Alice world 1 2 3 -45 12.5");
        run("ender Alice DIRT");
        // In the inventory view slot 53 switches to the saved ender chest, and in the ender chest
        // view it switches back.
        assertTrue(run("click Admin 53", "look Admin").contains("slot 0: GOLD_INGOT x3"));
        assertTrue(run("click Admin 49", "click Admin 11").contains("The ender chest of Alice was restored."));
        // Only GOLD_INGOT remains among the non-empty slots, so the DIRT was replaced, not added
        // to.
        assertArrayEquals(new Material[] {Material.GOLD_INGOT}, Arrays.stream(Bukkit.getPlayerExact("Alice").getEnderChest().getContents())
                .filter(Objects::nonNull).map(ItemStack::getType).toArray());
        // Here slot 50 gives the ender chest items into her inventory, where they land in slot 0.
        run("click Admin 50");
        assertEquals(Material.GOLD_INGOT, Bukkit.getPlayerExact("Alice").getInventory().getItem(0).getType());

        // In the ender chest view the export button is slot 44, not 43.
        String admin = run("click Admin 51", "click Admin 44", "inv Admin");
        assertTrue(admin.contains("slot 0: YELLOW_SHULKER_BOX x1, name \"EnderChest Rollback #" + id + "\"\n      slot 0: GOLD_INGOT x3"));
        assertTrue(admin.contains("location world 1.00 2.00 3.00 yaw -45.00 pitch 12.50"));
        assertTrue(run("click Admin 53", "look Admin").contains("VIEW ENDERCHEST"));
    }

    @Test
    void restoresAndExportsNeedAFreeSlotPerStack() throws Exception {
        reset();
        viewOfNewBackup("give Alice DIAMOND 5", "give Alice STONE 64", "ender Alice GOLD_INGOT");
        // 2048 DIRT is 32 stacks of 64, which leaves Alice 2 of her 36 slots beside the diamonds
        // and stone; 2240 is 35 stacks, which leaves Admin 1. The two-stack give fits once, and
        // afterwards one slot is left, since the stone takes a new slot and the diamonds merge.
        // That slot still fits the one-stack ender chest give but no second one, and Admin's
        // single slot takes only one box.
        run("give Alice DIRT 2048", "give Admin DIRT 2240");
        assertTrue(run("click Admin 50").contains("The inventory of Alice was restored."));
        assertTrue(run("click Admin 50").contains("The inventory of Alice doesn't have enough free slots."));
        assertTrue(run("inv Alice").contains("slot 0: DIAMOND x10"));
        assertTrue(run("click Admin 43", "inv Admin").contains("YELLOW_SHULKER_BOX"));
        assertTrue(run("click Admin 43").contains("Your inventory doesn't have enough free slots for the shulker boxes."));

        run("click Admin 53");
        assertTrue(run("click Admin 50").contains("The ender chest of Alice was restored."));
        assertTrue(run("click Admin 50").contains("The inventory of Alice doesn't have enough free slots."));
        assertTrue(run("click Admin 44").contains("Your inventory doesn't have enough free slots for the shulker boxes."));
    }

    @Test
    void restoreButtonsRefuseAnOfflineOwner() throws Exception {
        reset();
        viewOfNewBackup("give Alice DIAMOND", "ender Alice GOLD_INGOT", "xp Alice 50");
        run("quit Alice");
        // Slots 49 and 50 in both views give the four inventory refusals, and the left and right
        // clicks on slot 44 give the two EXP refusals.
        String out = run("click Admin 49", "click Admin 50", "click Admin 44 left", "click Admin 44 right",
                "click Admin 53", "click Admin 49", "click Admin 50");
        assertEquals(4, count(out, "Alice is offline, the inventory can't be restored."));
        assertEquals(2, count(out, "Alice is offline, the EXP can't be restored."));
        // A refused restore opens no confirm dialog.
        assertFalse(run("look Admin").contains("Confirm"));
    }

    @Test
    void inventoryExportFillsOneBoxPer27Stacks() throws Exception {
        reset();
        joinAliceAndAdmin();
        // 1728 DIRT is exactly 27 stacks of 64, one full box; the later STONE makes a 28th stack
        // that starts a second box.
        run("give Alice DIRT 1728");
        runAndAwait("as Admin invtracker forcebackup Alice", "was saved");
        run("give Alice STONE");
        runAndAwait("as Admin invtracker forcebackup Alice", "was saved");
        // Index 0 is the newer backup with the STONE, index 1 the DIRT-only one, and index 2 the
        // join save.
        List<SavedInventory> logs = logs("Alice", 3);
        assertEquals(List.of(27), stacksPerBox(logs.get(1).exportInventoryToShulkerBox()));
        assertEquals(List.of(27, 1), stacksPerBox(logs.get(0).exportInventoryToShulkerBox()));
    }

    private static List<Integer> stacksPerBox(ItemStack[] boxes) {
        List<Integer> stacks = new ArrayList<>();
        for (ItemStack box : boxes) {
            assertEquals(Material.YELLOW_SHULKER_BOX, box.getType());
            // The box item's meta carries a ShulkerBox block state whose inventory holds the
            // exported stacks; empty slots are null and are not counted.
            ShulkerBox state = (ShulkerBox) ((BlockStateMeta) box.getItemMeta()).getBlockState();
            stacks.add((int) Arrays.stream(state.getInventory().getContents()).filter(Objects::nonNull).count());
        }
        return stacks;
    }

    @Test
    void aSavedLocationReadsBackWithItsYawAndPitch() throws Exception {
        reset();
        Location back = BasicFunctions.deserializeLocation(BasicFunctions.serializeLocation(
                new Location(Bukkit.getWorld("world_nether"), 1.5, 64, -2.25, 90, 30)));
        assertEquals("world_nether", back.getWorld().getName());
        assertEquals(List.of(1.5, 64.0, -2.25, 90f, 30f), List.of(back.getX(), back.getY(), back.getZ(), back.getYaw(), back.getPitch()));
        // A string naming a world the server does not have reads back as null.
        assertNull(BasicFunctions.deserializeLocation("gone 0.0x 0.0y 0.0z 0.0pitch 0.0yaw"));
    }

    @Test
    void theDialogAnswersOnce() throws Exception {
        reset();
        joinAliceAndAdmin();
        List<GUIResult> answers = new ArrayList<>();
        // Each round opens a new dialog on the server thread and answers it with slot 11, with
        // slot 15, or by closing it after doing nothing. The close that follows must not add a
        // second answer, so the list holds exactly one result per round.
        for (String answer : new String[] {"click Admin 11", "click Admin 15", "wait 0"}) {
            server().callSync(() -> {
                new ConfirmGUI().open(Bukkit.getPlayerExact("Admin"), answers::add);
                return null;
            });
            run(answer, "close Admin");
        }
        assertEquals(List.of(GUIResult.CONFIRMED, GUIResult.CANCELLED, GUIResult.CANCELLED), answers);
    }
}
