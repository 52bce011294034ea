// Stand-in for the Minecraft server that hosts the plug-ins: its players, console, commands and plug-ins.
// It prints every message, a player's as "[NAME] text", without colour codes.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public class Server {
	private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public Server() {
		Bukkit.setServer(this);
	}

	public void print(String line) {
		System.out.println(ChatColor.stripColor(line));
	}

	/** Loads the plug-in in a jar or classes folder and enables it. */
	public JavaPlugin load(File file) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, file);
		plugin.onEnable();
		plugins.add(plugin);
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	public Player join(String name, Set<String> permissions) {
		Player player = new Player(this, name, permissions);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * Exact, case-insensitive match only, unlike Bukkit, which also falls back to matching a name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	/** Hands "LABEL ARGS..." to the plug-in whose plugin.yml lists LABEL. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getCommands().contains(words[0].toLowerCase())) {
				plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}
}
