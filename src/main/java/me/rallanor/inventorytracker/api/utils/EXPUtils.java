package me.rallanor.inventorytracker.api.utils;

import org.bukkit.entity.Player;

/**
 * Experience points by Minecraft's rule: going from level L to L+1 takes 2L+7 points up to level
 * 15, 5L-38 up to level 30 and 9L-158 after.
 */
public class EXPUtils {

    private static int getExpToLevelUp(int level) {
        if (level <= 15) return 2 * level + 7;
        if (level <= 30) return 5 * level - 38;
        return 9 * level - 158;
    }

    /**
     * The level reached with these total points, plus the fraction of the next level (e.g. 12.45).
     */
    public static double getLevelFromExp(int points) {
        int level = 0;
        while (points >= getExpToLevelUp(level)) {
            points -= getExpToLevelUp(level);
            level++;
        }
        return level + (double) points / getExpToLevelUp(level);
    }

    /**
     * Sets the player's total experience, level and progress to match totalPoints.
     */
    public static void setExp(Player player, int totalPoints) {
        double level = getLevelFromExp(totalPoints);
        player.setTotalExperience(totalPoints);
        player.setLevel((int) level);
        player.setExp((float) (level - (int) level));
    }

    public static void giveExp(Player player, int points) {
        setExp(player, player.getTotalExperience() + points);
    }
}
