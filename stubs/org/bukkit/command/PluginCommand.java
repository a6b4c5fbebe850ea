package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the Bukkit server API (stubs/): a command that plugin.yml declares.
 */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases) {
		super(name, aliases);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; on false, or when there is none, sends the usage, "/<command>" with the label, as a server does. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor != null && executor.onCommand(sender, this, label, args);
		if (!success) {
			sender.sendMessage("/" + label);
		}
		return success;
	}
}
