package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

// Stand-in: an online player; what they are told is printed.
public class Player implements CommandSender {
	final String name;
	Location location = new Location(0, 0, 0);
	double health = 20;
	public boolean teleported;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * The permission name is ignored and only op status decides, whereas Bukkit checks the named
	 * permission.
	 */
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().ops.contains(name);
	}

	/**
	 * setBanned(false) does nothing in this stub, unlike Bukkit, where it lifts the ban.
	 */
	public void setBanned(boolean banned) {
		if (banned) {
			Bukkit.getServer().banned.add(name);
		}
	}

	public void kickPlayer(String reason) {
		System.out.println(name + " was kicked: " + reason);
		Bukkit.getServer().players.remove(name);
	}

	public void teleport(Location location) {
		this.location = location;
		teleported = true;
	}

	public Location getLocation() {
		return location;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}
}
