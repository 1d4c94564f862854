// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(true), ZOMBIE(true), SKELETON(true), STRAY(true), CREEPER(true), SPIDER(true), ENDERMAN(true),
    BLAZE(true), GHAST(true), WITCH(true), PILLAGER(true), PIGLIN(true), WITHER_SKELETON(true), WITHER(true),
    ENDER_DRAGON(true), WOLF(true), IRON_GOLEM(true), SNOWMAN(true), SHULKER(true), LLAMA(true),
    ARROW(false), SPECTRAL_ARROW(false), TRIDENT(false), FIREBALL(false), SMALL_FIREBALL(false), SNOWBALL(false),
    EGG(false), ENDER_PEARL(false), SPLASH_POTION(false), WITHER_SKULL(false), SHULKER_BULLET(false),
    LLAMA_SPIT(false), PRIMED_TNT(false), DROPPED_ITEM(false), UNKNOWN(false);

    private final boolean alive;

    EntityType(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() {
        return alive;
    }
}
