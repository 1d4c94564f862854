/*
 * Argument that resolves a name to an OfflinePlayer and accepts it when that player is online or
 * has joined before. Its suggestions list only the names of players online now.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class OfflinePlayerArgument extends Argument<OfflinePlayer> {

    public OfflinePlayerArgument(String name) {
        super(name);

        replaceErrorMessage(insertedValue -> "Player not found!");
        replaceSuggestions(sender -> Bukkit.getOnlinePlayers()
                .stream()
                .map(Player::getName)
                .collect(Collectors.toList()));
    }

    @Override
    public boolean validate(String string) {
        // A name the server has never seen still gets an OfflinePlayer, so that alone proves nothing.
        OfflinePlayer player = Bukkit.getOfflinePlayer(string);
        return player.isOnline() || player.hasPlayedBefore();
    }

    @Override
    public OfflinePlayer parse(String[] args, int currentIndex) {
        // The name is looked up again instead of reusing the result from validate, so parse alone
        // returns a player for any name, including unknown ones.
        return Bukkit.getOfflinePlayer(args[currentIndex]);
    }
}
