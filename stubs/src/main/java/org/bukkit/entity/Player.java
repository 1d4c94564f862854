// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    String getDisplayName();

    void updateInventory();

    int getTotalExperience();

    void setTotalExperience(int exp);

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    @Override
    Spigot spigot();

    class Spigot extends CommandSender.Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
