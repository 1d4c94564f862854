// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * The materials the project, its libraries' used paths and the stand-in console name; the first argument is the
 * maximum stack size, the second whether it is a block.
 */
public enum Material {
    AIR(64, true), CAVE_AIR(64, true), VOID_AIR(64, true),
    STONE(64, true), COBBLESTONE(64, true), DIRT(64, true), GRASS_BLOCK(64, true), SAND(64, true), GRAVEL(64, true),
    OAK_LOG(64, true), OAK_PLANKS(64, true), GLASS(64, true), OBSIDIAN(64, true), BEDROCK(64, true), TNT(64, true),
    CACTUS(64, true), MAGMA_BLOCK(64, true), LAVA(64, true), WATER(64, true), NETHERRACK(64, true), END_STONE(64, true),
    DIAMOND_BLOCK(64, true), GOLD_BLOCK(64, true), IRON_BLOCK(64, true),
    CHEST(64, true), ENDER_CHEST(64, true), CRAFTING_TABLE(64, true), FURNACE(64, true), DISPENSER(64, true),
    DROPPER(64, true), HOPPER(64, true), BARRIER(64, true), TORCH(64, true),
    GLASS_PANE(64, true), WHITE_STAINED_GLASS_PANE(64, true), GRAY_STAINED_GLASS_PANE(64, true),
    BLACK_STAINED_GLASS_PANE(64, true), RED_STAINED_GLASS_PANE(64, true), LIME_STAINED_GLASS_PANE(64, true),
    SHULKER_BOX(1, true), WHITE_SHULKER_BOX(1, true), ORANGE_SHULKER_BOX(1, true), MAGENTA_SHULKER_BOX(1, true),
    LIGHT_BLUE_SHULKER_BOX(1, true), YELLOW_SHULKER_BOX(1, true), LIME_SHULKER_BOX(1, true), PINK_SHULKER_BOX(1, true),
    GRAY_SHULKER_BOX(1, true), LIGHT_GRAY_SHULKER_BOX(1, true), CYAN_SHULKER_BOX(1, true), PURPLE_SHULKER_BOX(1, true),
    BLUE_SHULKER_BOX(1, true), BROWN_SHULKER_BOX(1, true), GREEN_SHULKER_BOX(1, true), RED_SHULKER_BOX(1, true),
    BLACK_SHULKER_BOX(1, true),
    PLAYER_HEAD(64, true), WHITE_BANNER(16, true),
    DIAMOND(64, false), EMERALD(64, false), GOLD_INGOT(64, false), IRON_INGOT(64, false), NETHERITE_INGOT(64, false),
    COAL(64, false), STICK(64, false), STRING(64, false), BONE(64, false), ROTTEN_FLESH(64, false),
    APPLE(64, false), BREAD(64, false), COOKED_BEEF(64, false), GOLDEN_APPLE(64, false),
    ENDER_PEARL(16, false), SNOWBALL(16, false), EGG(16, false), TOTEM_OF_UNDYING(1, false),
    GREEN_DYE(64, false), RED_DYE(64, false), YELLOW_DYE(64, false),
    GLASS_BOTTLE(64, false), EXPERIENCE_BOTTLE(64, false), POTION(1, false), SPLASH_POTION(1, false),
    ARROW(64, false), SPECTRAL_ARROW(64, false), TIPPED_ARROW(64, false), FIRE_CHARGE(64, false),
    BOW(1, false), CROSSBOW(1, false), TRIDENT(1, false), SHIELD(1, false), ELYTRA(1, false),
    WOODEN_SWORD(1, false), STONE_SWORD(1, false), IRON_SWORD(1, false), GOLDEN_SWORD(1, false),
    DIAMOND_SWORD(1, false), NETHERITE_SWORD(1, false), DIAMOND_AXE(1, false), DIAMOND_PICKAXE(1, false),
    IRON_PICKAXE(1, false),
    DIAMOND_HELMET(1, false), DIAMOND_CHESTPLATE(1, false), DIAMOND_LEGGINGS(1, false), DIAMOND_BOOTS(1, false),
    IRON_HELMET(1, false), IRON_CHESTPLATE(1, false), IRON_LEGGINGS(1, false), IRON_BOOTS(1, false),
    LEATHER_HELMET(1, false), LEATHER_CHESTPLATE(1, false), LEATHER_LEGGINGS(1, false), LEATHER_BOOTS(1, false),
    MAP(64, false), WRITABLE_BOOK(1, false), WRITTEN_BOOK(16, false), FIREWORK_ROCKET(64, false),
    FIREWORK_STAR(64, false);

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    private final int maxStack;
    private final boolean block;

    Material(int maxStack, boolean block) {
        this.maxStack = maxStack;
        this.block = block;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    /**
     * Gives 0 for every material in this stub; Bukkit's Material gives the item's real maximum
     * durability, which is non-zero for swords, tools and armour.
     */
    public short getMaxDurability() {
        return 0;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }
}
