/*
 * Holds the two answers a confirmation dialog hands to its callback.
 */
package me.rallanor.inventorytracker.server.enums;

public enum GUIResult {
    CONFIRMED,
    CANCELLED
}
