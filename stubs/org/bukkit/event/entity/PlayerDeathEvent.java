package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit server API (stubs/): fired when a player dies.
 */
public class PlayerDeathEvent extends Event {
	private final Player entity;

	public PlayerDeathEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}
}
