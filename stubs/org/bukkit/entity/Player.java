package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API (stubs/): a player, who can also send commands.
 */
public interface Player extends Entity, CommandSender {
	/** The player who killed this one, or null. */
	Player getKiller();
}
