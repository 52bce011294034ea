/*
 * Pairs two players for a duel and moves both to a free server through a BungeeCord proxy. A
 * player runs /c with a name to record a challenge. When the named player answers with /c back,
 * onCommand asks the proxy, through getCount, for the player count of each configured server in
 * turn. Replies arrive in onPluginMessageReceived, which stores the count in the shared
 * playerCount field and then runs the callbacks queued in replies for that server, so each
 * callback reads the count just received. The first server with zero players is handed to send for
 * both players.
 */
package me.Fenterex.Addon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class main extends JavaPlugin implements PluginMessageListener {

	/**
	 * Set first in onEnable so that getinstance returns the running plugin, as Updater needs.
	 */
	private static main instance;

	// Pending challenges, stored as challenger name + target name
	ArrayList<String> challenges = new ArrayList<String>();

	/**
	 * Written only by onPluginMessageReceived, just before it runs that server's callbacks, so it
	 * holds the most recent PlayerCount reply, whichever server that came from.
	 */
	Integer playerCount = 0;

	// Per server name, what runs when its PlayerCount reply arrives
	HashMap<String, ArrayList<Runnable>> replies = new HashMap<String, ArrayList<Runnable>>();

	public void onEnable() {
		instance = this;
		loadconfig();
		// The outgoing channel is registered before getCount or send can use it, and the incoming
		// one lets the proxy's replies reach onPluginMessageReceived.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

		Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "Plugin by Example!" + ChatColor.RED
				+ " Please use only this Plugin when you have buyed this Plugin!");

		// The argument has this plugin's own type, so Java picks the Events(main) constructor,
		// which sets the static field both handlers read the config through.
		Bukkit.getPluginManager().registerEvents(new Events(this), this);
		getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
		System.out.println("Das Plugin is on");
	}

	/**
	 * Asks the proxy for the player count of a server, carried by the given player's connection.
	 * The answer arrives later in onPluginMessageReceived, which then runs reply.
	 */
	public void getCount(Player player, String server, Runnable reply) {
		if (reply != null) {
			// Callbacks queue per server name, so two requests for the same server made before a
			// reply both run when the first reply arrives, because the whole list is removed then.
			replies.computeIfAbsent(server, s -> new ArrayList<Runnable>()).add(reply);
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);

		try {
			// A PlayerCount request is the subchannel name followed by the server name; the reply
			// read in onPluginMessageReceived carries the server name and an int count.
			out.writeUTF("PlayerCount");
			out.writeUTF(server);
		} catch (IOException e) {
			e.printStackTrace();
		}

		player.sendPluginMessage(this, "BungeeCord", b.toByteArray());
	}

	public void onDisable() {
		System.out.println("Das Plugin is off");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Both commands need a player, whose connection carries the messages to the proxy.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only Players can use this command!");
			return true;
		}
		if (label.equalsIgnoreCase("c")) {
			// With no name this only prints usage and then falls through to return true.
			if (args.length==0) {
				sender.sendMessage(ChatColor.RED + "Bitte gebe einen Namen an! " + ChatColor.GRAY
						+ "/c <name> !");
			}
			if (args.length == 1) {
				Player p = (Player) sender;
				Player target = Bukkit.getPlayer(args[0]);
				if (target != null) {
					if (sender != target) {
						// Keys are both names joined with no separator: if A runs /c B, "AB" is
						// stored below; when B later runs /c A, target plus sender gives "AB" and
						// the next branch accepts.
						if (challenges.contains(sender.getName() + target.getName())) {
							sender.sendMessage(ChatColor.RED + "Du hast diesem Spieler bereits eine Herausforderung geschickt! " + ChatColor.GRAY + "Du musst warten bis er die anfrage akzeptiert!");
						} else
						if (challenges.contains(target.getName() + sender.getName())) {
							sender.sendMessage(ChatColor.BLUE + "Du hast angenommen! " + ChatColor.GRAY + "Du wirst in kürze auf den Server verschoben!");	
							target.sendMessage(ChatColor.BLUE + sender.getName() + "  hat das duel angenommen! " + ChatColor.GRAY + "Du wirst in kürze auf den Server verschoben!");
						
							// Server names are read from the Config section, and a key that is not
							// set gives null.
							String Server1 = getConfig().getString("Config.Server");
							String Server2 = getConfig().getString("Config.Server2");
							String Server3 = getConfig().getString("Config.Server3");
							String Server4 = getConfig().getString("Config.Server4");
							String Server5 = getConfig().getString("Config.Server5");
							String Server6 = getConfig().getString("Config.Server6");
							String Server7 = getConfig().getString("Config.Server7");
							String Server8 = getConfig().getString("Config.Server8");
							String Server9 = getConfig().getString("Config.Server9");
							String Server10 = getConfig().getString("Config.Server10");
							
							// Servers are tried in order from Server to Server10. Both players go
							// to the first one for which playerCount reads 0.
							getCount(p, Server1, () -> {
							if (playerCount == 0) {
								send(p, target, Server1);
							} else {
								getCount(p, Server2, () -> {
								if (playerCount == 0) {
									send(p, target, Server2);
								} else 
								{
									getCount(p, Server3, () -> {
									if (playerCount == 0) {
										send(p, target, Server3);
									} else 
									{
										getCount(p, Server4, () -> {
										if (playerCount == 0) {
											send(p, target, Server4);
										} else {
											getCount(p, Server5, () -> {
											if (playerCount == 0) {
												send(p, target, Server5);
											} else 
											{
												getCount(p, Server6, () -> {
												if (playerCount == 0) {
													send(p, target, Server6);
												} else {
													getCount(p, Server7, () -> {
													if (playerCount == 0) {
														send(p, target, Server7);
													} else 
													{
														getCount(p, Server8, () -> {
														if (playerCount == 0) {
															send(p, target, Server8);
														} else 
														{
															getCount(p, Server9, () -> {
															if (playerCount == 0) {
																send(p, target, Server9);
															} else 
															{
																getCount(p, Server10, () -> {
																if (playerCount == 0) {
																	send(p, target, Server10);
																} else
																	{
																	sender.sendMessage(ChatColor.RED + "Can`t found a clear Server!");
																	target.sendMessage(ChatColor.RED + "Can`t found a clear Server!");
																}});
															
															}});														
														
														
														}});																														
													}});																												
												}});																										
											}});																								
										}});																						
									}});																				
								}});																		
							}});
							// This runs right after the first request goes out, before any reply
							// arrives, so the challenge is already removed while the server search
							// is still running.
							challenges.remove(target.getName() + sender.getName());
						} else {
							challenges.add(sender.getName() + target.getName());
							sender.sendMessage(ChatColor.BLUE + "Du hast " + ChatColor.YELLOW + target.getName() + ChatColor.BLUE + " zu einem 1vs1 duel herausgefordert! " + ChatColor.GRAY);
							target.sendMessage(ChatColor.BLUE + "Du wurdest von: " + ChatColor.YELLOW + sender.getName() + ChatColor.BLUE + " zu einem 1vs1 duell herausgefordert! " + ChatColor.GRAY + "Du kannst die herausforderung annehmen mit /c " + sender.getName());						
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Du kannst dich nicht selbst herausfordern!");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Dieser Spieler ist nicht online!");
				}

			}
		}
		if (label.equalsIgnoreCase("getlist")) {
			// With a null reply nothing is queued, so only the console line in
			// onPluginMessageReceived shows the count for the server named Premium.
			getCount((Player) sender, "Premium", null);
		}
		// Returning true keeps Bukkit from also sending the command's usage text.
		return true;
	}

	private void loadconfig() {
		// copyDefaults followed by saveConfig writes the bundled default values into the data
		// folder's config file, so the keys read elsewhere exist after the first start.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		if (!channel.equals("BungeeCord")) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		String subchannel = null;
		try {
			subchannel = in.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (subchannel.equals("PlayerCount")) {
			try {
				String server = in.readUTF();
				// Stored before the callbacks run so that each callback's check sees this server's
				// count; a reply of 0 for Server1 makes its callback call send with Server1.
				playerCount = in.readInt();

				Bukkit.getConsoleSender().sendMessage("Auf dem Server: " + ChatColor.UNDERLINE + server + ChatColor.RESET + " sind "
						+ ChatColor.UNDERLINE + playerCount + ChatColor.RESET + " spieler online!");
				if (replies.containsKey(server)) {
					// remove returns the list and clears the entry in one step, so each queued
					// callback runs once; a callback that asks about the next server adds a new
					// entry under that name.
					for (Runnable reply : replies.remove(server)) {
						reply.run();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Plugin getinstance() {
		return instance;
	}

	/**
	 * Writes a Connect request with the server name into one buffer and sends the buffer through
	 * sender's connection, then writes again and sends the buffer through target's.
	 */
	public void send(Player sender, Player target, String Server) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			out.writeUTF("Connect");
			out.writeUTF(Server);
		} catch (IOException e) {
			Bukkit.getLogger().info(".. Not Work");
		}
		sender.sendPluginMessage(this, "BungeeCord", b.toByteArray());

		try {
			out.writeUTF("Connect");
			out.writeUTF(Server);
		} catch (IOException e) {
			Bukkit.getLogger().info(".. Not Work");
		}
		target.sendPluginMessage(this, "BungeeCord", b.toByteArray());

	}
}
