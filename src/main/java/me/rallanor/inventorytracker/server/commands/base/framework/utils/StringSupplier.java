/*
 * Functional interface that produces a string for a given placeholder name.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.utils;

@FunctionalInterface
public interface StringSupplier {
    String get(String placeholder);
}
