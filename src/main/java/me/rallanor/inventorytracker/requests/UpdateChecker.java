package me.rallanor.inventorytracker.requests;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.BiConsumer;

/**
 * Checks whether a newer version of the plugin has been published.
 */
public interface UpdateChecker {

    /**
     * Fetches the newest published version off the server thread and caches it.
     */
    void cacheLatestVersion();

    /**
     * Fetches the newest published version off the server thread, then calls back with whether the running
     * version is the newest and the newest version. Not called back when the fetch fails.
     * @param callback Receives (isLatest, latestVersion).
     */
    void isLatest(@NotNull BiConsumer<Boolean, String> callback);

    /**
     * @return The newest version from the last successful fetch, or {@code null} if none succeeded yet.
     */
    @Nullable
    String getLatestCachedVersion();

    /**
     * @return The version of the running plugin.
     */
    @NotNull
    String getCurrentVersion();
}
