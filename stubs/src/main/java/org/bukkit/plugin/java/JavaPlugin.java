package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

// Stand-in: the base of a plugin's main class; its data folder is plugins/NAME.
public abstract class JavaPlugin implements Plugin {
	public String name;
	YamlConfiguration config;

	public Logger getLogger() {
		return new Logger(name, null) {
			public void log(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
		};
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Only the data folder's config.yml is read. Bukkit also sets the jar's bundled config.yml as
	 * defaults.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}
}
