package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the Bukkit server API (stubs/): a command with its name and aliases.
 */
public abstract class Command {
	private final String name;
	private final List<String> aliases;

	protected Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	/** True when label is the name or an alias, in any case. */
	public boolean matches(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
	}
}
