/*
 * Looks up language strings by LangKey, optionally with an addon given as another LangKey or as
 * plain text.
 */
package me.rallanor.inventorytracker.api.config;

import me.rallanor.inventorytracker.api.config.constants.LangKey;

import org.jetbrains.annotations.NotNull;

/**
 * Gets language strings by their keys.
 */
public interface LangLoader {

    String getString(@NotNull LangKey key, @NotNull LangKey addon);

    String getString(@NotNull LangKey key, @NotNull String addon);

    String getString(@NotNull LangKey key);

}
