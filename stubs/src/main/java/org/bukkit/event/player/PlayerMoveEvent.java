package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in: fired when a player moves.
public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
