/*
 * Checks the TheRules plugin end to end by driving the stub Server as a console. Each test starts
 * by deleting plugins/TheRules and sending System.out into a buffer. It then feeds lines such as
 * "join Ann", "Ann /rules accept", "move Ann 1 2 3" and "tick 3600", and checks the printed log
 * and the files the plugin wrote. The server is built on the first run call, so files made with
 * write beforehand are already there when the plugin is enabled.
 */
package me.Telnevo.TheRules;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Path data = Path.of("plugins/TheRules");
	Server server;

	@BeforeEach
	void clean() throws Exception {
		if (Files.exists(data)) {
			// Reverse order deletes children before their directories, because a directory can
			// only be deleted once it is empty.
			Files.walk(data).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		// Both player messages and the stub's own prints use System.out, so everything lands in
		// out.
		System.setOut(new PrintStream(out, true));
	}

	String run(String... lines) throws Exception {
		// JUnit makes a new instance for each test, so server is null at each test's first run;
		// the constructor enables the plugin at that point.
		if (server == null) {
			server = new Server();
		}
		// The reset makes the returned log cover only this call's lines, while the server keeps
		// its state.
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	void write(String file, String text) throws Exception {
		Files.createDirectories(data.resolve(file).getParent());
		Files.writeString(data.resolve(file), text);
	}

	String read(String file) throws Exception {
		return Files.readString(data.resolve(file));
	}

	@Test
	void enableAndRules() throws Exception {
		String log = run("join Ann", "Ann /rules");
		assertEquals("1.\n2.\n3.\n4.\n5.\n6.\n7.\n8.\n9.\n10.\n... add more lines", read("rules.txt"));
		// Each rules line arrives as its own message, so "1.\n2." must appear as "[Ann] 1.\n[Ann]
		// 2.".
		assertTrue(log.endsWith("\u00a76The Serverrules:\n[Ann] " + read("rules.txt").replace("\n", "\n[Ann] ") + "\n"));
		assertEquals("Player:\n  Join: {TimeToBan: Comming Soon..., Freeze: true, Ban: true}\n", read("config.yml"));
		assertTrue(Files.isDirectory(data.resolve("players")) && Files.exists(data.resolve("area.yml")));
	}

	@Test
	void adminFilesKeptAndBanOff() throws Exception {
		write("config.yml", "Player:\n  Join:\n    Ban: false\n");
		write("rules.txt", "Be nice");
		write("players/Bob.yml", "");
		// Bob already has a player file and is welcomed back. With Ban set to false, tick 3600
		// prints nothing more, so no one is kicked.
		assertTrue(run("join Ann", "join Bob", "tick 3600").endsWith("rules!\n[Ann] Be nice\n[Bob] \u00a76Welcomm back!\n"));
		// The admin's Ban value is kept and only the missing Freeze default is added.
		assertTrue(read("config.yml").matches("(?s).*Ban: false.*Freeze: true.*"));
		assertEquals("Be nice", read("rules.txt"));
	}

	@Test
	void stop() throws Exception {
		assertTrue(run("stop").contains("TheRules has been Disabled!"));
	}

	@Test
	void freeze() throws Exception {
		run("join Ann");
		server.players.get("Ann").setHealth(5);
		// The unaccepted player stays at the origin and the health that was lowered to 5 is set
		// back to 20.
		assertTrue(run("move Ann 1 2 3").endsWith("Please make /rules accept!\nAnn stands at Location[x=0.0, y=0.0, z=0.0]\n"));
		assertEquals(20, server.players.get("Ann").getHealth());
		assertTrue(run("Ann /rules accept", "move Ann 1 2 3").endsWith("Man!\nAnn stands at Location[x=1.0, y=2.0, z=3.0]\n"));
	}

	@Test
	void accept() throws Exception {
		String log = run("join Ann", "join Bob", "Ann /rules accept", "move Bob 1 2 3", "Ann /rules accept", "move Bob 1 2 3");
		// Only Ann accepted, so both of Bob's moves leave him at x=0.0. Ann's second accept gets
		// the "free Man" reply.
		assertTrue(log.matches("(?s).*now a free Man!\n(.*Bob stands at Location\\[x=0.0.*){2}") && log.contains("[Ann] \u00a7cYou are a free Man!\n"));
		assertTrue(Files.exists(data.resolve("players/Ann.yml")));
	}

	@Test
	void deny() throws Exception {
		String log = run("join Ann", "Ann /rules deny", "join Bob", "Bob /rules accept", "Bob /rules deny");
		// Deny kicks the player, and deny after accepting is refused.
		assertTrue(log.contains("Ann was kicked: Pleace accept the rules!") && log.endsWith("[Bob] You cannot accept the rules again.\n"));
	}

	@Test
	void reload() throws Exception {
		// A non-op is refused. After "op Ann", reload picks up the edited config, and with Freeze
		// false Bob moves freely.
		assertTrue(run("join Ann", "Ann /rules reload").endsWith("Sorry but you dont have any permission!\n"));
		write("config.yml", "Player:\n  Join:\n    Freeze: false\n    Ban: false\n");
		String log = run("op Ann", "Ann /rules reload", "join Bob", "move Bob 1 2 3");
		assertTrue(log.contains("Reloaded!") && log.endsWith("lines\nBob stands at Location[x=1.0, y=2.0, z=3.0]\n"));
	}

	@Test
	void usage() throws Exception {
		// Both an unknown word and two arguments print the usage line.
		assertTrue(run("join Ann", "Ann /rules foo", "Ann /rules a b").matches("(?s)(.*Usage: /rules or /rules \\[accept\\|deny]\n){2}"));
	}

	@Test
	void banAfter3600Ticks() throws Exception {
		run("join Ann", "join Bob", "Bob /rules accept", "tick 3599");
		assertTrue(server.players.containsKey("Ann"));
		// At tick 3599 Ann is still online. One more tick reaches 3600, which kicks only Ann, the
		// player who has not accepted, and bans her, so she cannot rejoin.
		assertEquals("Ann was kicked: Ann\nAnn is banned\n", run("tick 1", "join Ann"));
	}
}
