// Stand-in for Modrinth's version API: answers GET /v2/project/{slug}/version for the versions it is given.
package standin.modrinth;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage: {@code java -cp stubs/target/server.jar standin.modrinth.ModrinthStandIn <port> inventorytracker=1.1.0,1.0.0}
 * (the port also as {@code --port <port>}); each slug's versions are listed newest first. Unknown slugs get 404.
 */
public final class ModrinthStandIn {

    private ModrinthStandIn() {
    }

    public static void main(String[] args) throws IOException {
        int port = 8765;
        final Map<String, List<String>> versions = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].contains("=")) {
                final String[] slugAndVersions = args[i].split("=", 2);
                versions.put(slugAndVersions[0], Arrays.asList(slugAndVersions[1].split(",")));
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        final HttpServer server = start(port, versions);
        System.out.println("Modrinth stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/v2 serving " + versions);
    }

    /**
     * Starts the stand-in on 127.0.0.1 (port 0 picks a free port); stop it with {@code server.stop(0)}.
     */
    public static HttpServer start(int port, Map<String, List<String>> versions) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/project/", exchange -> {
            // Path: /v2/project/{slug}/version
            final String[] parts = exchange.getRequestURI().getPath().split("/");
            // Each entry carries only version_number, whereas Modrinth's version objects also hold
            // an id, files, loaders and more; query parameters such as loaders or game_versions
            // are ignored, because only the path is read, and a slug is matched only against the
            // given keys, not against project ids.
            final List<String> list = parts.length == 5 && parts[4].equals("version") ? versions.get(parts[3]) : null;
            int status = 404;
            String body = "{\"error\":\"not_found\",\"description\":\"the requested route does not exist\"}";
            if (list != null && exchange.getRequestMethod().equals("GET")) {
                final JsonArray array = new JsonArray();
                for (String version : list) {
                    final JsonObject entry = new JsonObject();
                    entry.addProperty("version_number", version);
                    array.add(entry);
                }
                status = 200;
                body = array.toString();
            }
            final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
