package org.bukkit;

import org.bukkit.plugin.PluginManager;

// Stand-in: static access to the running stand-in server.
public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
