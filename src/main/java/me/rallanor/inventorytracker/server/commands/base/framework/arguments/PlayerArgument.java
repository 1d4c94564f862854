/*
 * Argument that resolves an exact name to an online Player and suggests the names of everyone
 * online.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerArgument extends Argument<Player> {

    public PlayerArgument(final String name) {
        super(name);

        replaceErrorMessage(insertedValue -> "Player not found or offline!");
        replaceSuggestions(sender -> Bukkit.getOnlinePlayers()
                .stream()
                .map(Player::getName)
                .collect(Collectors.toList()));
    }

    @Override
    public boolean validate(String string) {
        return Bukkit.getPlayerExact(string) != null;
    }

    @Override
    public Player parse(String[] args, int currentIndex) {
        // The lookup is repeated here, so this returns null if the player left after validate.
        // getOptional then yields empty.
        return Bukkit.getPlayerExact(args[currentIndex]);
    }
}
