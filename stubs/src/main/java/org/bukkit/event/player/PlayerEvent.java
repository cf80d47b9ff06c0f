package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in: an event about one player.
public class PlayerEvent {
	final Player player;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
