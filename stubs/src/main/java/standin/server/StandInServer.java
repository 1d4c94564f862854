// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;
import standin.server.inventory.CraftItemFactory;

/**
 * The stand-in server: loads the plugins in ./plugins, ticks 20 times a second on its main thread and runs the
 * console lines read from stdin there (see {@link Console}). Tests start it in-process with
 * {@link #startForTests(File)} and run console lines with {@link #run(String)}.
 */
public final class StandInServer implements Server {

    private static StandInServer instance;

    private final File workDir;
    private final PrintStream out;
    private final List<String> output = new ArrayList<>();
    private final Logger logger;
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInConsole console = new StandInConsole(this);
    private final ItemFactory itemFactory = new CraftItemFactory();
    private final Console lines = new Console(this);
    private final Map<UUID, StandInPlayer> players = new ConcurrentHashMap<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    private final List<World> worlds = List.of(new StandInWorld("world"), new StandInWorld("world_nether"),
            new StandInWorld("world_the_end"));
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;
    private Thread mainThread;

    private StandInServer(File workDir, PrintStream out) {
        this.workDir = workDir;
        this.out = out;
        this.logger = createLogger("Minecraft", null);
        try {
            if (userCache().exists()) {
                Files.readAllLines(userCache().toPath()).forEach(name -> knownPlayer(name).played = true);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The names of the players who have played here, kept between runs as a server keeps its player data. */
    private File userCache() {
        return new File(workDir, "usercache.txt");
    }

    void remember(String name) {
        try {
            Files.writeString(userCache().toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Cannot keep " + name + " in " + userCache(), e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Bukkit.setServer(server);
        server.mainThread = Thread.currentThread();
        server.logger.info("Starting stand-in server version " + server.getVersion());
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars == null ? new File[0] : jars);
        // A plugin loads (and so enables) after the plugins its plugin.yml depends on.
        List<File> pending = new ArrayList<>(Arrays.asList(jars == null ? new File[0] : jars));
        for (boolean loaded = true; loaded; ) {
            loaded = false;
            for (File jar : List.copyOf(pending)) {
                try (JarFile jarFile = new JarFile(jar)) {
                    // Only depend is honoured. Softdepend and loadbefore, which Bukkit also uses
                    // to order loading, are ignored here, so a soft dependency may load after the
                    // plugin that names it.
                    if (new PluginDescriptionFile(jarFile.getInputStream(jarFile.getEntry("plugin.yml"))).getDepend().stream()
                            .anyMatch(name -> server.pluginManager.getPlugin(name) == null)) {
                        continue;
                    }
                    pending.remove(jar);
                    loaded = true;
                    server.loadPlugin(new PluginClassLoader(jar), jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
                } catch (Exception e) {
                    pending.remove(jar);
                    server.logger.log(Level.SEVERE, "Could not load '" + jar + "' in folder 'plugins'", e);
                }
            }
        }
        pending.forEach(jar -> server.logger.severe("Could not load '" + jar + "' in folder 'plugins': unknown dependency"));
        server.enablePlugins();
        server.logger.info("Done! For help, type \"help\"");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while (server.running && (line = in.readLine()) != null) {
                    server.run(line);
                }
            } catch (Exception e) {
                server.logger.log(Level.SEVERE, "Console reader stopped", e);
            }
            if (server.running) {
                server.run("stop");
            }
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        server.loop();
        System.exit(0);
    }

    /**
     * Starts the server in-process (once per JVM; later calls return the same server) with the plugin whose
     * plugin.yml is on the class path, its data folder under {@code workDir/plugins/<name>}, and its main thread
     * ticking. Output is printed to System.out and kept for {@link #run(String)}.
     */
    public static synchronized StandInServer startForTests(File workDir) throws Exception {
        if (instance != null) {
            return instance;
        }
        StandInServer server = new StandInServer(workDir, System.out);
        Bukkit.setServer(server);
        server.mainThread = new Thread(server::loop, "Server thread");
        server.mainThread.setDaemon(true);
        server.mainThread.start();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        server.callSync(() -> {
            server.loadPlugin(loader, loader.getResourceAsStream("plugin.yml"));
            server.enablePlugins();
            return null;
        });
        instance = server;
        return server;
    }

    /**
     * Runs one console line (see {@link Console}) on the main thread and returns what was printed meanwhile, lines
     * joined by '\n'. {@code wait <seconds>} waits here while the server ticks on and returns what it printed.
     */
    public String run(String line) {
        int mark = outputSize();
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        if (trimmed.toLowerCase(Locale.ROOT).startsWith("wait ")) {
            try {
                Thread.sleep((long) (Double.parseDouble(trimmed.substring(5).trim()) * 1000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (NumberFormatException e) {
                print("Usage: wait <seconds>");
            }
        } else if (running) {
            try {
                callSync(() -> {
                    lines.handle(line);
                    return null;
                });
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Console line '" + line + "' failed", e);
            }
        }
        return outputSince(mark);
    }

    /** How many lines have been printed so far; with {@link #outputSince(int)}, what a test waits for. */
    public synchronized int outputSize() {
        return output.size();
    }

    /** The lines printed since the given count, joined by '\n'. */
    public synchronized String outputSince(int mark) {
        return String.join("\n", output.subList(Math.min(mark, output.size()), output.size()));
    }

    private void loop() {
        long next = System.nanoTime();
        while (running) {
            scheduler.tick();
            Runnable runnable;
            while (running && (runnable = queue.poll()) != null) {
                runnable.run();
            }
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                next = System.nanoTime();
            }
        }
    }

    /** Runs the task on the main thread and waits for it. */
    public <T> T callSync(Callable<T> task) throws Exception {
        if (Thread.currentThread() == mainThread) {
            return task.call();
        }
        FutureTask<T> future = new FutureTask<>(task);
        queue.add(future);
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private void loadPlugin(ClassLoader loader, InputStream pluginYml) throws Exception {
        PluginDescriptionFile description;
        try (pluginYml) {
            description = new PluginDescriptionFile(pluginYml);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        // The prefix setting of plugin.yml is ignored, so log lines always carry the plugin's
        // name. Bukkit's plugin logger uses the prefix when one is given.
        plugin.init(this, description, new File(new File(workDir, "plugins"), description.getName()), loader,
                createLogger(description.getName(), description.getName()));
        pluginManager.addPlugin(plugin);
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            if (properties.get("description") != null) {
                command.setDescription(properties.get("description").toString());
            }
            if (properties.get("usage") != null) {
                command.setUsage(properties.get("usage").toString());
            }
            List<String> aliases = new ArrayList<>();
            if (properties.get("aliases") instanceof List) {
                ((List<?>) properties.get("aliases")).forEach(alias -> aliases.add(alias.toString()));
            } else if (properties.get("aliases") != null) {
                aliases.add(properties.get("aliases").toString());
            }
            commands.putIfAbsent(name.toLowerCase(Locale.ROOT), command);
            commands.putIfAbsent(description.getName().toLowerCase(Locale.ROOT) + ":" + name.toLowerCase(Locale.ROOT), command);
            aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        });
        logger.info("Loading " + description.getFullName());
        plugin.onLoad();
    }

    private void enablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
    }

    /** Disables the plugins, last loaded first, and stops the main thread. */
    void shutdown() {
        logger.info("Stopping server");
        List<Plugin> plugins = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
        java.util.Collections.reverse(plugins);
        for (StandInPlayer player : new ArrayList<>(online)) {
            lines.quit(player);
        }
        plugins.forEach(pluginManager::disablePlugin);
        scheduler.cancelAll();
        running = false;
    }

    private Logger createLogger(String name, String prefix) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.setLevel(Level.INFO);
        SimpleFormatter formatter = new SimpleFormatter();
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                String text = formatter.formatMessage(record);
                print("[" + record.getLevel().getName() + "] " + (prefix == null ? "" : "[" + prefix + "] ") + ChatColor.stripColor(text));
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    trace.toString().lines().forEach(StandInServer.this::print);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    /** Prints a line and keeps it for {@link #run(String)}. */
    synchronized void print(String line) {
        out.println(line);
        output.add(line);
    }

    /** Prints a message sent to the named receiver, colour codes stripped, a line per line of text. */
    void message(String receiver, String text) {
        for (String line : ChatColor.stripColor(String.valueOf(text)).split("\n", -1)) {
            print("[" + receiver + "] " + line);
        }
    }

    StandInPlayer knownPlayer(String name) {
        Player player = getPlayerExact(name);
        if (player != null) {
            return (StandInPlayer) player;
        }
        // Known names are found ignoring case, as a server's player cache does.
        return players.values().stream().filter(known -> name.equalsIgnoreCase(known.getName())).findFirst()
                .orElseGet(() -> players.computeIfAbsent(StandInPlayer.offlineId(name),
                        id -> new StandInPlayer(this, name, worlds.get(0).getSpawnLocation())));
    }

    List<StandInPlayer> online() {
        return online;
    }

    StandInConsole console() {
        return console;
    }

    @Override
    public String getVersion() {
        return "standin-1.0 (MC: 1.20.4)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Returns a snapshot copy. Bukkit gives an unmodifiable view backed by the online list, which
     * changes as players join and quit.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online);
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return knownPlayer(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        StandInPlayer player = players.get(id);
        return player != null ? player : new StandInPlayer(this, id, null, worlds.get(0).getSpawnLocation());
    }

    /**
     * Matches names case-sensitively, while CraftBukkit looks worlds up ignoring case.
     */
    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type) {
        return createInventory(owner, type, null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size <= 0 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (" + size + ")");
        }
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new StandInInventory(owner, type, type.getDefaultSize(), title == null ? type.getDefaultTitle() : title);
    }

    /**
     * Makes no argument checks. Bukkit rejects a profile whose id is null and whose name is blank,
     * and a name longer than 16 characters.
     */
    @Override
    public PlayerProfile createPlayerProfile(UUID uniqueId, String name) {
        return new StandInProfile(uniqueId, name);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin "
                    + command.getPlugin().getDescription().getFullName(), t);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** The completions the command line offers the sender: command names, or what the command's completer gives. */
    List<String> tabComplete(CommandSender sender, String partial) {
        String line = partial.startsWith("/") ? partial.substring(1) : partial;
        int space = line.indexOf(' ');
        if (space < 0) {
            return commands.keySet().stream().filter(name -> name.startsWith(line.toLowerCase(Locale.ROOT)))
                    .collect(Collectors.toList());
        }
        PluginCommand command = getPluginCommand(line.substring(0, space));
        if (command == null) {
            return List.of();
        }
        return command.tabComplete(sender, line.substring(0, space), line.substring(space + 1).split(" ", -1));
    }

    /** A plugin jar's class loader; like a server's, it also finds the classes of the other plugins' jars. */
    private static final class PluginClassLoader extends URLClassLoader {

        private static final List<PluginClassLoader> LOADERS = new ArrayList<>();

        PluginClassLoader(File jar) throws Exception {
            super(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
            LOADERS.add(this);
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException e) {
                for (PluginClassLoader other : LOADERS) {
                    Class<?> found = other == this ? null : other.findOwn(name);
                    if (found != null) {
                        return found;
                    }
                }
                throw e;
            }
        }

        private Class<?> findOwn(String name) {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                try {
                    return loaded != null ? loaded : super.findClass(name);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
    }
}
