/*
 * Enforces acceptance of a server rules text. On enable it creates the plugins/TheRules folders, a
 * numbered rules.txt template and area.yml, and writes config defaults. A player counts as having
 * accepted once an empty file named after them exists under players; /rules accept creates that
 * file, and the join, move and deny paths all check it. The freeze and ban flags are single fields
 * shared by every player: join sets them from the config and accept resets them. While freeze is
 * on, each move by a player without the file is answered with a reminder, and the join handler may
 * schedule a delayed ban.
 */
package me.Telnevo.TheRules;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	

	/**
	 * Shared by all players, not kept per player; the move handler reads it on every move event
	 * and the delayed ban task reads it when it fires.
	 */
	boolean freeze;
	/**
	 * Set from Player.Join.Ban for new players and cleared for returning or accepting ones; it
	 * only decides whether the join handler schedules the ban task.
	 */
	boolean ban;
	boolean freezing;
	boolean baning;
	boolean freezetime;
	
	
	public void onEnable() {
		// Runs first so config.yml exists with its defaults before any handler reads getConfig.
		loadConfig();
		getLogger().info("[TheRules]TheRules has been Enabled!");		
		try {
			
			//Location Code
			File folder1 = new File("plugins/TheRules");
			File folder2 = new File("plugins/TheRules/players");		
			File rules = new File("plugins/TheRules/rules.txt");			
			File area = new File("plugins/TheRules/area.yml");
			
			
			//build System Folder
			if(!folder1.exists()) {
				folder1.mkdir();
				getLogger().info("Create Folder TheRules");				
			}
			if(!folder2.exists()) {
				folder2.mkdir();
				getLogger().info("Create Folder players");				
			}
			// The template is written only when rules.txt is missing, so an edited file survives
			// restarts and reloads.
			if(!rules.exists()) {
				rules.createNewFile();
				BufferedWriter out = new BufferedWriter(new FileWriter("plugins/TheRules/rules.txt"));
				out.write("1.");
				out.newLine();
				out.write("2.");
				out.newLine();
				out.write("3.");
				out.newLine();
				out.write("4.");
				out.newLine();
				out.write("5.");
				out.newLine();
				out.write("6.");
				out.newLine();
				out.write("7.");
				out.newLine();
				out.write("8.");
				out.newLine();
				out.write("9.");
				out.newLine();
				out.write("10.");
				out.newLine();
				out.write("... add more lines");
				out.close();
				getLogger().info("Create rules.txt");								
			}
			if(!area.exists()) {
				area.createNewFile();				
				getLogger().info("Create area.yml");								
			}
			
			
		}catch (Exception e) {
			getLogger().warning("Data creation faild!");			
		}		
		
		//Events code
		
		getServer().getPluginManager().registerEvents(this, this);
		
		
	}
	
	public void onDisable() {
		getLogger().info("[TheRules]TheRules has been Disabled!");
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) throws IOException {
		final PlayerJoinEvent joinEvent = e;
		// The file's presence, not its content, is the acceptance record, and it is keyed by the
		// player's name.
		File userDat = new File("plugins/TheRules/players/" + e.getPlayer().getName() + ".yml");
		if(!userDat.exists()) {
			e.getPlayer().sendMessage(ChatColor.GOLD +  "Welcomm on the server, make /rules accept to accept the rules!");
			boolean freezing = getConfig().getBoolean("Player.Join.Freeze");			
			boolean baning = getConfig().getBoolean("Player.Join.Ban");

			if(freezing == true) {
				this.freeze = true;
			}else {
				this.freeze = false;
			}
			
			if(baning == true) {
				this.ban = true;				
			}else {
				this.ban = false;				
			}
			
			String str;
			// Each line of rules.txt goes out as its own chat message, without the header that
			// /rules adds.
			BufferedReader in = new BufferedReader(new FileReader("plugins/TheRules/rules.txt"));
			while((str = in.readLine()) != null) {
				e.getPlayer().sendMessage(str);				
			}
			in.close();
		}else {
			e.getPlayer().sendMessage(ChatColor.GOLD + "Welcomm back!");
			this.ban = false;
			this.freeze = false;
		}
		if(this.ban == true) {
			// The ban task runs once, 60 * 60 = 3600 ticks after join (about three minutes at 20
			// ticks per second), and bans only if freeze is on and the player has not accepted.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				@Override
				public void run() {
					if(freeze == true && !userDat.exists()) {
						joinEvent.getPlayer().setBanned(true);
						joinEvent.getPlayer().kickPlayer(joinEvent.getPlayer().getName());						
					}
					
				}
			}, 60 * 60);
		}else {
			// Also reached for returning players, so the freeze cleared just above is turned back
			// on when Player.Join.Freeze is true; the second argument makes a missing key count as
			// true.
			if(getConfig().getBoolean("Player.Join.Freeze", true)) {
				this.freeze = true;				
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Because freeze is global, accepted players are let through only by the file check below.
		if(freeze) {
			File userDat = new File("plugins/TheRules/players/" + e.getPlayer().getName() + ".yml");
			if(!userDat.exists()) {
				e.getPlayer().sendMessage(ChatColor.RED  + "Please make /rules accept!");
				e.getPlayer().teleport(e.getPlayer().getLocation());
				e.getPlayer().setHealth(20);
			}			
		}
		
	}
	
	public boolean onCommand(CommandSender sender,Command cmd, String cmdLabel, String[] args) {
		// Returning false makes Bukkit answer non-player senders with the command's usage text.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("rules")) {
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("reload")) {
					if(p.hasPermission("therules.reload")) {
						try {
							// Disabling then enabling reruns onEnable, so loadConfig and the
							// folder and file checks run again and the listener is registered
							// again.
							Bukkit.getPluginManager().disablePlugin(this);
							Bukkit.getPluginManager().enablePlugin(this);
							reloadConfig();
							p.sendMessage(ChatColor.GREEN +  "TheRules has been Reloaded!");
						}catch (NullPointerException e) {
							sender.sendMessage(ChatColor.RED + "");
						}
					}else {
						p.sendMessage(ChatColor.RED +  "Sorry but you dont have any permission!" );
					}
				}else if(args[0].equalsIgnoreCase("accept")) {
					File userDat = new File("plugins/TheRules/players/" + p.getName() + ".yml");
					if(!userDat.exists()) {
						try {
							userDat.createNewFile();
							p.sendMessage(ChatColor.GREEN +  "You are now a free Man!");
							// Accepting restores freeze from the config instead of clearing it;
							// the move handler then lets this player through because the file now
							// exists.
							this.freeze = getConfig().getBoolean("Player.Join.Freeze");
							this.ban = false;
						}catch (IOException e) {
							p.sendMessage(ChatColor.RED +  "Player Data faild to create!");
							e.printStackTrace();
						}
					}else{
						p.sendMessage(ChatColor.RED +  "You are a free Man!");
						this.ban = false;
						this.freeze = getConfig().getBoolean("Player.Join.Freeze");
					}
				}else if(args[0].equalsIgnoreCase("deny")) {
					File userDat = new File("plugins/TheRules/players/" + p.getName() + ".yml");
					// Deny only kicks and writes nothing, so the player gets the same prompt on
					// the next join.
					if(!userDat.exists()) {
						p.kickPlayer("Pleace accept the rules!");
					}else {
						p.sendMessage("You cannot accept the rules again.");
					}
				}else {
					p.sendMessage(ChatColor.RED +  "Usage: /rules or /rules [accept|deny]");
				}
			}else if(args.length > 1) {
				p.sendMessage(ChatColor.RED +  "Usage: /rules or /rules [accept|deny]");
			}
			else {
				try {
					String str = "";
					BufferedReader br = new BufferedReader(new FileReader("plugins/TheRules/rules.txt"));
					p.sendMessage(ChatColor.GOLD + "The Serverrules:");
					while((str = br.readLine()) != null) {
						p.sendMessage(str);
					}
					br.close();
					return true;
				}catch(Exception e) {
					getLogger().warning(e.getMessage());
					}
				}
		}
		// Reached after a handled subcommand, a wrong argument count, or a rules read failure,
		// which is only logged.
		return true;
	}
	
	private void loadConfig() {
		File configFile = new File(getDataFolder(), "config.yml");
		// loadConfiguration reads the file if it exists; addDefault together with
		// copyDefaults(true) makes save write any missing keys while keeping values already set.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		//Strings
		String ban = "Player.Join.Ban";
		String freeze = "Player.Join.Freeze";
		String timer = "Player.Join.TimeToBan";
		//Default
		config.addDefault(timer, "Comming Soon...");
		config.addDefault(freeze, true);
		config.addDefault(ban, true);
		config.options().copyDefaults(true);
		try {
			config.save(configFile);
		} catch(IOException e) {
			 e.printStackTrace();
		}
	}
}
