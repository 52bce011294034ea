package me.Fenterex.Addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import Lorbevex.Updater;
import stub.Console;
import stub.UpdateServer;

/** Loads the plug-in from target/classes into the stand-in server, as the console does, and reads what it prints. */
class AddonTest {
	private static final Path CONFIG = Paths.get("plugins/Addon/config.yml");
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private main plugin;

	@BeforeEach
	void capture() throws Exception {
		// A config left by an earlier test would change the servers and language, so each start
		// begins from the bundled defaults unless start writes one.
		Files.deleteIfExists(CONFIG);
		// English is static and onEnable leaves it alone when Language is unsupported, so a German
		// test run earlier would otherwise leak into the next one.
		main.English = true; // as in a fresh server
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/** Starts the server with the plug-in; config, if given, is written to its config.yml first. */
	private String start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(CONFIG.getParent());
			Files.write(CONFIG, config.getBytes("UTF-8"));
		}
		server = new Server();
		// The field keeps the loaded main so tests can edit its live config.
		plugin = (main) server.load(new File("target/classes"));
		return read();
	}

	private String run(String... lines) throws Exception {
		for (String line : lines) {
			Console.run(server, line);
		}
		return read();
	}

	private String read() throws Exception {
		String text = out.toString("UTF-8");
		out.reset();
		return text;
	}

	@Test
	void enableWritesTheDefaultConfigAndDisableSaysOff() throws Exception {
		String started = start(null);
		assertTrue(started.contains("Plugin by Kestrel!") && started.contains("Das Plugin is on"), started);
		String config = new String(Files.readAllBytes(CONFIG), "UTF-8");
		assertTrue(config.contains("Language: EN") && config.contains("challanger: DIAMOND_SWORD") && config.contains("Server10:"), config);
		// stop runs onDisable, whose println lands in the captured buffer.
		server.stop();
		assertTrue(read().contains("Das Plugin is off"));
	}

	@Test
	void unsupportedLanguageWarnsAndKeepsEnglish() throws Exception {
		assertTrue(start("Language: FR\n").contains("You are using a Language that is not Supported"));
		// The warning leaves English true, so the usage message comes out in English.
		assertTrue(run("join Ann", "Ann /c").contains("[Ann] Please enter a Name!"));
	}

	@Test
	void joinGivesTheChallengeItem() throws Exception {
		start(null);
		assertTrue(run("join Ann").contains("[Ann] (slot 0: 1 DIAMOND_SWORD \"Challenge\")"));
	}

	@Test
	void joinGivesNothingWhenAnItemKeyIsTakenOut() throws Exception {
		start(null);
		for (String key : new String[] { "Config.challanger", "Config.challangerslot", "Config.challangename" }) {
			String value = plugin.getConfig().getString(key);
			// Each key is removed alone and put back after the join, so every pass tests exactly
			// one missing key.
			plugin.getConfig().set(key, null);
			String joined = run("join Ann");
			assertFalse(joined.contains("(slot"), joined);
			plugin.getConfig().set(key, value);
		}
	}

	@Test
	void rightClickWithTheItemChallengesTheClickedPlayer() throws Exception {
		start(null);
		String clicked = run("join Ann", "join Bob", "Ann click Bob");
		assertTrue(clicked.contains("[Ann] You have challanged Bob") && clicked.contains("[Bob] You were challanged by: Ann"), clicked);
	}

	@Test
	void rightClickHoldingAnythingElseDoesNothing() throws Exception {
		start(null);
		run("join Ann", "join Bob");
		// Slot 0 holds the challenge item after join; overwriting it with stone and draining the
		// output leaves only the click's output to check.
		server.getPlayer("Ann").getInventory().setItem(0, new ItemStack(Material.STONE, 1));
		read();
		assertEquals("", run("Ann click Bob"));
	}

	@Test
	void challengeTellsBothAndOnlyOnce() throws Exception {
		start(null);
		String challenged = run("join Ann", "join Bob", "Ann /c Bob");
		assertTrue(challenged.contains("[Ann] You have challanged Bob to a 1vs1 duell!"), challenged);
		assertTrue(challenged.contains("[Bob] You were challanged by: Ann to a 1vs1 duell! You can accept the challange with /c Ann"), challenged);
		// The entry AnnBob from the first /c is still pending, so a repeat is refused.
		assertTrue(run("Ann /c Bob").contains("[Ann] You challanged the Player!"));
	}

	@Test
	void acceptMovesBothToTheFirstClearServer() throws Exception {
		start(null);
		// Bob accepts, so Bob is moved first and Ann second; after that Arena1 is no longer empty
		// and the Cid and Dan duel goes on to Arena2.
		String accepted = run("join Ann", "join Bob", "join Cid", "join Dan", "Ann /c Bob", "Bob /c Ann");
		assertTrue(accepted.contains("[Bob] You have accepted!") && accepted.contains("[Ann] Bob  had accepted!"), accepted);
		assertTrue(accepted.contains("[proxy] Bob -> Arena1\n[proxy] Ann -> Arena1"), accepted);
		assertTrue(run("Cid /c Dan", "Dan /c Cid").contains("[proxy] Dan -> Arena2\n[proxy] Cid -> Arena2"));
		// Accepting removed the entry AnnBob, so Ann's new /c counts as a fresh challenge, not a
		// repeat.
		assertTrue(run("Ann /c Bob").contains("[Ann] You have challanged Bob"), "the accepted challenge is gone");
	}

	@Test
	void acceptWithEveryServerTakenFindsNone() throws Exception {
		// All ten server keys name Arena1: Ann and Bob fill it, then Dan's accept sees a nonzero
		// count ten times and no Connect is sent.
		StringBuilder config = new StringBuilder("Config:\n  Server: Arena1\n");
		for (int i = 2; i <= 10; i++) {
			config.append("  Server").append(i).append(": Arena1\n");
		}
		start(config.toString());
		run("join Ann", "join Bob", "join Cid", "join Dan", "Ann /c Bob", "Bob /c Ann", "Cid /c Dan");
		String full = run("Dan /c Cid");
		assertTrue(full.contains("[Dan] Can`t found a clear Server!") && full.contains("[Cid] Can`t found a clear Server!"), full);
		assertFalse(full.contains("[proxy]"), full);
	}

	@Test
	void mistakesAreToldInEnglishAndGerman() throws Exception {
		start(null);
		// Eve never joined, so getPlayer gives null; ann finds Ann because the server's player
		// lookup ignores case, which triggers the self-challenge check.
		String english = run("join Ann", "Ann /c", "Ann /c Eve", "Ann /c ann");
		assertTrue(english.contains("[Ann] Please enter a Name! /c <name> !"), english);
		assertTrue(english.contains("[Ann] That Player is not Online!"), english);
		assertTrue(english.contains("[Ann] You can not challange yourself!"), english);
		server.stop();
		// A new Server replaces the old one in Bukkit, and DE turns English off in onEnable.
		start("Language: DE\n");
		String german = run("join Ann", "Ann /c", "Ann /c Eve", "Ann /c ann");
		assertTrue(german.contains("[Ann] Bitte gebe einen Namen an! /c <name> !"), german);
		assertTrue(german.contains("[Ann] Dieser Spieler ist nicht online!"), german);
		assertTrue(german.contains("[Ann] Du kannst dich nicht selbst herausfordern!"), german);
	}

	@Test
	void getlistPrintsThePremiumCount() throws Exception {
		start("Config:\n  Server: Premium\n");
		assertTrue(run("join Ann", "Ann /getlist").contains("Auf dem Server: Premium sind 0 spieler online!"));
		// The accept moves Ann and Bob onto Premium, so the last getlist line reads 2; endsWith
		// skips the count line printed while searching.
		assertTrue(run("join Bob", "Ann /c Bob", "Bob /c Ann", "Ann /getlist").endsWith("Auf dem Server: Premium sind 2 spieler online!\n"));
	}

	@Test
	void joinTellsOfAnUpdateOnlyWhenTheSiteHasAHigherVersion() throws Exception {
		start(null);
		HttpsServer site = UpdateServer.start("1.0");
		try {
			assertFalse(run("join Ann 1vs1.notify").contains("Update is available!"));
		} finally {
			site.stop(0);
		}
		site = UpdateServer.start("1.1");
		try {
			String joined = run("join Bob 1vs1.notify", "join Cid");
			assertTrue(joined.contains("[Bob] 1vs1  >> Update is available!\n[Bob] 1vs1  >> https://"), joined);
			// The console gets the notice before the joining player does, and Cid, lacking the
			// permission, gets none.
			assertTrue(joined.startsWith("1vs1  >> Update is available!\n1vs1  >> https://"), joined);
			assertFalse(joined.contains("[Cid] 1vs1"), joined);
			assertTrue(Updater.UpdateAviable);
		} finally {
			site.stop(0);
		}
	}
}
