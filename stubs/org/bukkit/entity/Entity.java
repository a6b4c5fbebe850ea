package org.bukkit.entity;

import java.util.UUID;

/**
 * Stand-in for the Bukkit server API (stubs/): something in the world.
 */
public interface Entity {
	String getName();

	UUID getUniqueId();
}
