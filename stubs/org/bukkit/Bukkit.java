package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit server API (stubs/): only what TopKills calls. The server's one plugin manager.
 */
public final class Bukkit {
	private static final PluginManager pluginManager = new PluginManager();

	private Bukkit() {
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
