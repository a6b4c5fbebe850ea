package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API (stubs/): a class whose @EventHandler methods take events.
 */
public interface Listener {
}
