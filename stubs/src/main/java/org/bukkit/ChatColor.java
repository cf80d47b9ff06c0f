package org.bukkit;

// Stand-in: the chat colours the plugin uses, as Minecraft's section-sign codes.
public enum ChatColor {
	GOLD('6'), GREEN('a'), RED('c');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
