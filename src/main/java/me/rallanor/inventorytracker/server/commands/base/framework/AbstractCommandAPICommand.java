/*
 * Fluent base for declaring a command. Each with*, executes* and cool-down method writes into the
 * CommandMeta handed up to ExecutableCommand and returns instance(), typed as the concrete
 * subclass through the self-referencing Impl parameter, so calls chain without casts. The
 * collections it fills are the live ones that ExecutableCommand later reads for dispatch and tab
 * completion, so configuration has to finish before the command is used. register wires only this
 * command into Bukkit; subcommands are reached through the parent's subcommand map instead.
 */
package me.rallanor.inventorytracker.server.commands.base.framework;

import java.util.Arrays;
import java.util.function.Predicate;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.Argument;
import me.rallanor.inventorytracker.server.commands.base.framework.exceptions.InvalidSetupException;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.ConsoleCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.GenericCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.PlayerCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PermissionNode;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PlainPermission;
import me.rallanor.inventorytracker.server.commands.base.framework.utils.ChainableBuilder;
import me.rallanor.inventorytracker.server.commands.base.framework.utils.RemainingTimeSupplier;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractCommandAPICommand<Impl extends AbstractCommandAPICommand<Impl>> extends ExecutableCommand implements ChainableBuilder<Impl> {

    private final String name;
    private final CommandMeta meta;

    public AbstractCommandAPICommand(String name) {
        // The name is lowercased once here, so the cached name, the map key a parent uses and the
        // getCommand lookup all share one lowercase form.
        super(new CommandMeta(name.toLowerCase()));
        this.name = getMeta().getName();
        this.meta = getMeta();
    }

    public final void register(JavaPlugin plugin) {
        // Rejected because onCommand treats only tokens past every required and optional position
        // as subcommand names, so optional arguments would shift where a subcommand can appear.
        if(!meta.getSubCommands().isEmpty() && !meta.getOptionalArguments().isEmpty())
            throw new InvalidSetupException("There can't be optional arguments in a command with a subcommands");
        // The lowercased name must be declared by the plugin; Bukkit's getCommand returns null for
        // an undeclared name.
        plugin.getCommand(name.toLowerCase()).setExecutor(this);
        plugin.getCommand(name.toLowerCase()).setTabCompleter(this);
    }

    /**
     * Nodes accumulate across calls, and hasSufficientPermissions passes a sender who holds any
     * one of them.
     */
    public final Impl withPermissions(PermissionNode... permissions) {
        meta.getPermissionNodes().addAll(Arrays.asList(permissions));
        return instance();
    }

    public final Impl withPermissions(String... permissions) {
        for (final String permission : permissions)
            meta.getPermissionNodes().add(new PlainPermission(permission));
        return instance();
    }

    /**
     * Only one requirement is kept; a later call replaces the earlier predicate.
     */
    public final Impl withRequirement(Predicate<CommandSender> requirement) {
        meta.setExecutionRequirement(requirement);
        return instance();
    }

    /**
     * The value is in seconds, and CommandMeta multiplies it by 1000. The default -1 disables the
     * check, which ExecutableCommand applies only to PLAYER executors.
     */
    public final Impl withCoolDown(long coolDown) {
        meta.setCoolDown(coolDown);
        return instance();
    }

    public final Impl replaceCoolDownMessage(RemainingTimeSupplier message) {
        meta.setCoolDownMessage(message);
        return instance();
    }

    public final Impl canBypassCoolDown(PermissionNode... permissionNodes) {
        for (PermissionNode permissionNode : permissionNodes)
            meta.addCoolDownBypass(permissionNode);
        return instance();
    }

    public final Impl withArguments(Argument<?>... args) {
        meta.getArguments().addAll(Arrays.asList(args));
        return instance();
    }

    public final Impl withOptionalArguments(Argument<?>... args) {
        meta.getOptionalArguments().addAll(Arrays.asList(args));
        return instance();
    }

    /**
     * Each child is flagged and given this command plus this command's own ancestors, copied at
     * this moment. A parent should therefore be attached before it attaches children, or the full
     * path will not appear in usage lines.
     */
    public final Impl withSubCommands(AbstractCommandAPICommand<?>... subCommands) {
        for (AbstractCommandAPICommand<?> subCmd : subCommands) {
            subCmd.getMeta().setExecutedAsSubCommand(true, this);
            meta.getSubCommands().put(subCmd.name.toLowerCase(), subCmd);
        }
        return instance();
    }

    public final Impl executesPlayer(PlayerCommandExecutor executor) {
        meta.getExecutors().put(executor.getType(), executor);
        return instance();
    }

    public final Impl executesConsole(ConsoleCommandExecutor executor) {
        meta.getExecutors().put(executor.getType(), executor);
        return instance();
    }

    /**
     * Executors are stored one per ExecutorType, so this replaces the placeholder GENERIC executor
     * that CommandMeta installs, and any earlier one of the same type.
     */
    public final Impl executes(GenericCommandExecutor executor) {
        meta.getExecutors().put(executor.getType(), executor);
        return instance();
    }
}
