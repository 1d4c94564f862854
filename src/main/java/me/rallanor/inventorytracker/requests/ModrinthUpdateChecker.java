package me.rallanor.inventorytracker.requests;

import com.google.gson.JsonParser;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/**
 * Reads the newest version from Modrinth's API: GET {base}/project/{slug}/version lists the versions newest first.
 * The base is the system property "inventorytracker.modrinth.api" (default https://api.modrinth.com/v2).
 */
public class ModrinthUpdateChecker implements UpdateChecker {
    private static final Duration TIMEOUT = Duration.ofSeconds(5);

    private final JavaPlugin plugin;
    private final String slug;
    private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    private volatile String latestCachedVersion;

    public ModrinthUpdateChecker(@NotNull JavaPlugin plugin, @NotNull String slug) {
        this.plugin = plugin;
        this.slug = slug;
    }

    @Override
    public void cacheLatestVersion() {
        fetchLatestVersion().exceptionally(e -> {
            // A failed refresh drops the old answer, so info tells that the check failed.
            latestCachedVersion = null;
            plugin.getLogger().warning("[Update Checker] Couldn't check for updates: " + e.getMessage());
            return null;
        });
    }

    @Override
    public void isLatest(@NotNull BiConsumer<Boolean, String> callback) {
        // A failed fetch completes exceptionally, so the callback is skipped and no update is reported.
        fetchLatestVersion().thenAccept(latest -> callback.accept(getCurrentVersion().equals(latest), latest));
    }

    @Override
    public @Nullable String getLatestCachedVersion() {
        return latestCachedVersion;
    }

    @Override
    public @NotNull String getCurrentVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Requests the version list off the server thread and caches its first entry.
     */
    private CompletableFuture<String> fetchLatestVersion() {
        final String base = System.getProperty("inventorytracker.modrinth.api", "https://api.modrinth.com/v2");
        final HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/project/" + slug + "/version"))
                .timeout(TIMEOUT).GET().build();
        return client.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            if (response.statusCode() != 200) {
                throw new IllegalStateException("HTTP " + response.statusCode());
            }
            final String latest = JsonParser.parseString(response.body()).getAsJsonArray()
                    .get(0).getAsJsonObject().get("version_number").getAsString();
            latestCachedVersion = latest;
            return latest;
        });
    }
}
