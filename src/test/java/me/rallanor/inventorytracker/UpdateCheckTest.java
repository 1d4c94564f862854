/*
 * Checks the update checker against a local HTTP server that serves a project's version list,
 * reached through a system property set before the plugin starts. One test expects the enable-time
 * warning and the info line for a newer published version. The other builds its own checker
 * against a server whose newest version is the current one, then stops that server to get the
 * failure text. The property is set back afterwards, so later checks use the first server.
 */
package me.rallanor.inventorytracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;
import me.rallanor.inventorytracker.requests.ModrinthUpdateChecker;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.modrinth.ModrinthStandIn;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class UpdateCheckTest {

    /**
     * Holds the API base URL for update checks; setting it sends the checks to the local server.
     */
    private static final String API = "inventorytracker.modrinth.api";

    /** Publishes 1.1.0 (the plugin is 1.0.0) before the plugin starts. */
    private static HttpServer modrinth;

    private static String api(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
    }

    @BeforeAll
    static void publishNewerVersion() throws Exception {
        // Port 0 takes any free port, which api() reads back from the bound address; the first
        // version in the list is the newest.
        modrinth = ModrinthStandIn.start(0, Map.of("inventorytracker", List.of("1.1.0", "1.0.0")));
        System.setProperty(API, api(modrinth));
    }

    @AfterAll
    static void stopModrinth() {
        modrinth.stop(0);
    }

    @Test
    void newerVersionIsWarnedOnEnableAndShownByInfo() throws Exception {
        reset();
        await(() -> server().outputSince(0).contains("[Update Checker] Update available on Modrinth and BuiltByBit. ( Latest -> v1.1.0 | Current -> v1.0.0 )"));
        await(() -> run("invtracker info").contains("Running on Build 1.0.0 (UpToDate) ✘"));
    }

    @Test
    void latestVersionOrAFailedCheck() throws Exception {
        reset();
        ModrinthUpdateChecker checker = new ModrinthUpdateChecker(plugin(), "inventorytracker");
        HttpServer latest = ModrinthStandIn.start(0, Map.of("inventorytracker", List.of("1.0.0", "0.9.0")));
        try {
            System.setProperty(API, api(latest));
            CompletableFuture<Boolean> isLatest = new CompletableFuture<>();
            // The callback's first argument says whether the running build is the latest, and
            // completing a future lets the test wait on that asynchronous answer.
            checker.isLatest((result, version) -> isLatest.complete(result));
            assertTrue(isLatest.get(5, TimeUnit.SECONDS));
            assertEquals("§aBuild 1.0.0 (Latest) §l✔", BasicFunctions.getUpdateCheckerString(checker));

            latest.stop(0);
            // With the server stopped the new lookup fails, and the text only changes once that
            // lookup ends, hence the await.
            checker.cacheLatestVersion();
            await(() -> BasicFunctions.getUpdateCheckerString(checker).equals("§4§lBuild 1.0.0 (Couldn't check for updates) §l✘"));
        } finally {
            System.setProperty(API, api(modrinth));
        }
    }
}
