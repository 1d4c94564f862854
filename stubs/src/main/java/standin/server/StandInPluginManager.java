// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The loaded plugins, their event handlers and the services they register.
 */
public class StandInPluginManager implements PluginManager, ServicesManager {

    private final StandInServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> services = new HashMap<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name.replace(' ', '_'));
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    void enablePlugin(Plugin plugin) {
        server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        // Calls setEnabled directly, so no PluginEnableEvent is fired. Bukkit's loader fires one,
        // and fires PluginDisableEvent on disable, which disablePlugin here does not.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", t);
            disablePlugin(plugin);
        }
    }

    void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        server.getScheduler().cancelTasks(plugin);
        unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    @Override
    public void callEvent(Event event) {
        // There is no thread check here. Bukkit throws IllegalStateException when a synchronous
        // event is called off the main thread, while here any thread runs the handlers.
        for (HandlerList.Registration registration : HandlerList.getRegistrations()) {
            if (!registration.eventClass().isInstance(event) || !registration.plugin().isEnabled()) {
                continue;
            }
            if (registration.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                registration.executor().execute(registration.listener(), event);
            } catch (Throwable t) {
                Throwable cause = t instanceof EventException && t.getCause() != null ? t.getCause() : t;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.plugin().getDescription().getFullName(), cause);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            // A handler with a wrong signature is skipped silently, while Bukkit logs a severe
            // message naming the invalid EventHandler method.
            if (handler == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Class<? extends Event> eventClass = (Class<? extends Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            EventExecutor executor = (target, event) -> {
                try {
                    if (eventClass.isInstance(event)) {
                        method.invoke(target, event);
                    }
                } catch (InvocationTargetException e) {
                    throw new EventException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new EventException(e);
                }
            };
            registerEvent(eventClass, listener, handler.priority(), executor, plugin, handler.ignoreCancelled());
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
                              EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // Throws IllegalStateException, where Bukkit throws IllegalPluginAccessException for a
        // disabled plugin.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + event + " while not enabled");
        }
        HandlerList.register(new HandlerList.Registration(event, listener, priority, executor, plugin, ignoreCancelled));
    }

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        List<RegisteredServiceProvider<?>> providers = services.computeIfAbsent(service, key -> new ArrayList<>());
        // No ServiceRegisterEvent is fired here, and unregisterAll fires no
        // ServiceUnregisterEvent, unlike Bukkit's services manager.
        providers.add(new RegisteredServiceProvider<>(provider, priority, plugin));
        providers.sort(Comparator.comparing((RegisteredServiceProvider<?> p) -> p.getPriority()).reversed());
    }

    @Override
    public synchronized void unregisterAll(Plugin plugin) {
        services.values().forEach(providers -> providers.removeIf(provider -> provider.getPlugin() == plugin));
        services.values().removeIf(List::isEmpty);
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> providers = services.get(service);
        return providers == null || providers.isEmpty() ? null : (RegisteredServiceProvider<T>) providers.get(0);
    }
}
