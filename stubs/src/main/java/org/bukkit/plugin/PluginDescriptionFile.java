// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final String description;
    private final List<String> depend;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            // Bukkit throws InvalidDescriptionException, a checked exception, rather than this.
            throw new IllegalArgumentException("plugin.yml lacks name, main or version");
        }
        name = map.get("name").toString().replace(' ', '_');
        main = map.get("main").toString();
        version = map.get("version").toString();
        description = map.get("description") == null ? null : map.get("description").toString();
        // A depend value that is not a list gives an empty list here, where Bukkit rejects the
        // file.
        depend = map.get("depend") instanceof List ? ((List<?>) map.get("depend")).stream().map(Object::toString).toList() : List.of();
        if (map.get("commands") instanceof Map) {
            ((Map<Object, Object>) map.get("commands")).forEach((command, properties) -> commands.put(command.toString(),
                    properties instanceof Map ? (Map<String, Object>) properties : new LinkedHashMap<>()));
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDepend() {
        return depend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
