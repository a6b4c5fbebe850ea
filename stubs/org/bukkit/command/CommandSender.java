package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API (stubs/): whoever runs a command.
 */
public interface CommandSender {
	String getName();

	boolean hasPermission(String name);

	void sendMessage(String message);
}
