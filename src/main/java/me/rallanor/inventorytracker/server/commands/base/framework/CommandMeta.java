/*
 * Holds one command's configuration and runtime state: executors by type, required and optional
 * arguments, permission nodes, subcommands by lowercased name, the ancestor chain and per-player
 * cool-down expiries. Getters hand out the mutable collections themselves; that is how the builder
 * fills them and how ExecutableCommand reads them. Beyond storage, it answers the checks dispatch
 * needs (permissions, requirement and cool-down) and renders the argument part of usage lines.
 */
package me.rallanor.inventorytracker.server.commands.base.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.Argument;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.ExecutorType;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.GenericCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.ICommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PermissionNode;
import me.rallanor.inventorytracker.server.commands.base.framework.utils.RemainingTimeSupplier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CommandMeta {

    private final String name;

    /**
     * Never empty: the constructor puts in a placeholder GENERIC executor that builder calls may
     * replace.
     */
    private final Map<ExecutorType, ICommandExecutor> executors = new HashMap<>();
    private final List<Argument<?>> arguments = new ArrayList<>();
    private final List<Argument<?>> optionalArguments = new ArrayList<>();
    private final List<PermissionNode> permissionNodes = new ArrayList<>();
    private final Map<String, AbstractCommandAPICommand<?>> subCommands = new HashMap<>();
    /**
     * Ancestors ordered root first. onCommand prints the first entry's name, then each later
     * entry's name and arguments, to build the full usage path.
     */
    private final List<AbstractCommandAPICommand<?>> executedFrom = new ArrayList<>();

    /**
     * Maps a player's UUID to the epoch millisecond when that player's cool-down ends. Entries are
     * only ever added or overwritten.
     */
    private final Map<UUID, Long> cooldownMap = new HashMap<>();
    private final List<PermissionNode> canByPassCoolDown = new ArrayList<>();
    /**
     * -1 means no cool-down, and ExecutableCommand then skips coolDownCheck entirely.
     */
    private long coolDown = -1L;
    private RemainingTimeSupplier cooldownMessage = (remainingTime) -> {
        return "§8§l» §cWait " + remainingTime + "s before executing this command!";
    };

    /**
     * The default accepts every sender.
     */
    private Predicate<CommandSender> requirement = (sender) -> true;

    private boolean executedAsSubCommand = false;

    public CommandMeta(String name) {
        this.name = name;
        defaultExecutors();
    }

    public String getName() {
        return name;
    }

    public Map<ExecutorType, ICommandExecutor> getExecutors() {
        return executors;
    }

    public List<Argument<?>> getArguments() {
        return arguments;
    }

    public List<Argument<?>> getOptionalArguments() {
        return optionalArguments;
    }

    public List<PermissionNode> getPermissionNodes() {
        return permissionNodes;
    }

    public Map<String, AbstractCommandAPICommand<?>> getSubCommands() {
        return subCommands;
    }

    public boolean isExecutedAsSubCommand() {
        return executedAsSubCommand;
    }

    /**
     * Example: with P attached to root R, P's list is [R]; attaching C to P afterwards copies [R]
     * and adds P, giving [R, P]. Attaching C before P joins R leaves C with only [P]. Each call
     * appends, so attaching the same command twice repeats entries.
     */
    public void setExecutedAsSubCommand(boolean executedAsSubCommand, AbstractCommandAPICommand<?> executedFrom) {
        this.executedAsSubCommand = executedAsSubCommand;
        if(executedFrom.getMeta().isExecutedAsSubCommand())
            this.executedFrom.addAll(executedFrom.getMeta().getExecutedFrom());
        this.executedFrom.add(executedFrom);
    }

    public List<AbstractCommandAPICommand<?>> getExecutedFrom() {
        return executedFrom;
    }

    /**
     * Required arguments render as <name> and optional ones as [<name>], separated by single
     * spaces. For required [player] and optional [amount] the result is "<player> [<amount>]". The
     * result is empty when neither list has entries.
     */
    public String getArgumentsString() {
        if(!hasArguments())
            return "";
        final StringBuilder stringBuilder = new StringBuilder();
        getArguments().forEach(argument -> {
            stringBuilder.append("<").append(argument.getName()).append(">");
            if(getArguments().indexOf(argument) != (getArguments().size() - 1))
                stringBuilder.append(" ");
        });
        getOptionalArguments().forEach(argument -> {
            // The space between the two groups is needed only when a required argument comes
            // before the first optional one.
            if(!getArguments().isEmpty() && getOptionalArguments().indexOf(argument) == 0)
                stringBuilder.append(" ");
            stringBuilder.append("[<").append(argument.getName()).append(">]");
            if(getOptionalArguments().indexOf(argument) != (getOptionalArguments().size() - 1))
                stringBuilder.append(" ");
        });
        return stringBuilder.toString();
    }

    public boolean hasArguments() {
        return !arguments.isEmpty() || !optionalArguments.isEmpty();
    }

    public boolean hasExecutor(ExecutorType executorType) {
        return executors.containsKey(executorType);
    }

    public void setExecutionRequirement(Predicate<CommandSender> requirement) {
        this.requirement = requirement;
    }

    public long getCoolDown() {
        return coolDown;
    }

    public void setCoolDown(long coolDown) {
        this.coolDown = coolDown;
    }

    public void addCoolDownBypass(PermissionNode permissionNode) {
        canByPassCoolDown.add(permissionNode);
    }

    public void setCoolDownMessage(RemainingTimeSupplier message) {
        this.cooldownMessage = message;
    }

    public String getCoolDownMessage(long remainingTime) {
        return cooldownMessage.get(remainingTime);
    }

    /**
     * Returns -1 when the player may run the command, recording a new expiry as a side effect;
     * otherwise returns the remaining whole seconds, truncated. Example with coolDown 5: at 1000
     * ms the expiry 6000 is stored and -1 returned; at 3500 ms, (6000 − 3500) / 1000 gives 2; at
     * 5600 ms it gives 0, which still blocks. From 6000 ms a new expiry is stored. Holders of a
     * bypass node never touch the map.
     */
    public long coolDownCheck(@NotNull Player player) {
        if(canByPassCoolDown.stream().anyMatch(permissionNode -> permissionNode.has(player)))
            return -1L;
        long currentMills = System.currentTimeMillis();
        Long coolDownMillis = cooldownMap.get(player.getUniqueId());
        if(coolDownMillis == null) {
            cooldownMap.put(player.getUniqueId(), currentMills + (coolDown * 1000L));
            return -1L;
        }
        if(currentMills < coolDownMillis)
            return (coolDownMillis - currentMills) / 1000L;
        cooldownMap.put(player.getUniqueId(), currentMills + (coolDown * 1000L));
        return -1L;
    }

    /**
     * Operators, senders with "*" and any sender of a command with no nodes all pass; otherwise
     * holding any one node is enough.
     */
    public boolean hasSufficientPermissions(CommandSender sender) {
        if(!sender.isOp() && !sender.hasPermission("*")) {
            if (permissionNodes.isEmpty())
                return true;
            return permissionNodes.stream().anyMatch((permissionNode -> permissionNode.has(sender)));
        }
        return true;
    }

    public boolean canExecute(CommandSender sender) {
        return requirement.test(sender);
    }

    private void defaultExecutors() {
        // This placeholder only tells the sender that no executor was set; executes() replaces it
        // under the same key.
        executors.put(ExecutorType.GENERIC, (GenericCommandExecutor) (sender, args) -> {
            sender.sendMessage("§cThis commands doesn't have any set executor!");
        });
    }
}
