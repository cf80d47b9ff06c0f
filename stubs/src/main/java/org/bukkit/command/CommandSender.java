package org.bukkit.command;

// Stand-in: whoever sends a command.
public interface CommandSender {
	void sendMessage(String message);
}
