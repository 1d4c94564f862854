/*
 * Names two kinds of view: a player inventory and an ender chest.
 */
package me.rallanor.inventorytracker.server.enums;

public enum ViewType {
    INVENTORY,
    ENDERCHEST
}
