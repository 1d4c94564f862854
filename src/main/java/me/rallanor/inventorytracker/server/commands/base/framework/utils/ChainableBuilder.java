package me.rallanor.inventorytracker.server.commands.base.framework.utils;

/**
 * Lets base builder methods return the concrete subtype for fluent chaining.
 */
public interface ChainableBuilder<Impl> {

    /**
     * Return this object as {@code Impl}.
     * @return This object.
     */
    Impl instance();

}
