package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API (stubs/): what every event is.
 */
public abstract class Event {
}
