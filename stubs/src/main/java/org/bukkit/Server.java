package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Minecraft server: loads plugins by their plugin.yml, drives them from the console.
public class Server {
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final List<Plugin> plugins = new ArrayList<>();
	final Map<String, Plugin> commands = new HashMap<>();
	public final Map<String, Player> players = new HashMap<>();
	public final Set<String> ops = new HashSet<>();
	public final Set<String> banned = new HashSet<>();

	public Server() throws Exception {
		Bukkit.server = this;
		List<URL> jars = new ArrayList<>();
		new File("plugins").mkdir();
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			jars.add(jar.toURI().toURL());
		}
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), Server.class.getClassLoader());
		for (URL description : Collections.list(loader.getResources("plugin.yml"))) {
			Map<String, Object> yml = new Yaml().load(description.openStream());
			// Each plugin is built and enabled as soon as its plugin.yml is found, with no onLoad
			// step and no depend ordering, unlike Bukkit.
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
			plugin.name = (String) yml.get("name");
			for (String command : ((Map<String, Object>) yml.get("commands")).keySet()) {
				commands.put(command, plugin);
			}
			plugins.add(plugin);
			pluginManager.enablePlugin(plugin);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void run(String line) throws Exception {
		String[] words = line.split(" ");
		switch (words[0]) {
		case "join":
			if (banned.contains(words[1])) {
				System.out.println(words[1] + " is banned");
			} else {
				pluginManager.callEvent(new PlayerJoinEvent(players.computeIfAbsent(words[1], Player::new)));
			}
			break;
		// The move is applied unless a handler teleported the player. Bukkit's PlayerMoveEvent
		// instead carries from and to locations and a cancel flag.
		case "move":
			Player player = players.get(words[1]);
			player.teleported = false;
			pluginManager.callEvent(new PlayerMoveEvent(player));
			if (!player.teleported) {
				player.teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			}
			System.out.println(words[1] + " stands at " + player.getLocation());
			break;
		case "op":
			ops.add(words[1]);
			break;
		case "tick":
			scheduler.tick(Long.parseLong(words[1]));
			break;
		case "stop":
			plugins.forEach(pluginManager::disablePlugin);
			break;
		default:
			String label = words[1].substring(1);
			commands.get(label).onCommand(players.get(words[0]), new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		String line;
		do {
			line = in.hasNextLine() ? in.nextLine() : "stop";
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		} while (!line.equals("stop"));
	}
}
