/*
 * Functional interface that turns a boxed Long time value into display text.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.utils;

@FunctionalInterface
public interface RemainingTimeSupplier {
    String get(Long time);
}
