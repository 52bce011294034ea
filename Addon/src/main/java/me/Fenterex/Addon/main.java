/*
 * Runs two-player duel challenges over a BungeeCord proxy from a Bukkit plugin. The /c command
 * records a challenge, and when the challenged player answers with /c back, the plugin asks the
 * proxy for the player counts of the configured servers, one at a time. Each request is written by
 * getCount on the BungeeCord channel. The answer arrives later in onPluginMessageReceived, which
 * stores the count in the shared playerCount field and runs the callbacks waiting for that server
 * name. Those callbacks read playerCount to decide whether to send both players to that server
 * through send or to ask about the next server.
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
	 * Set in onEnable and returned by getinstance, so it is null until the plugin has been
	 * enabled.
	 */
	private static main instance;
	// pending challenges, stored as challenger name + challenged name
	ArrayList<String> challenges = new ArrayList<>();
	/**
	 * Holds the count from the latest PlayerCount reply for any server, and it is overwritten on
	 * each reply. Callbacks read it because they run right after onPluginMessageReceived sets it
	 * for their server.
	 */
	Integer playerCount = 0;
	// per server name, what runs when its PlayerCount reply arrives
	HashMap<String, ArrayList<Runnable>> replies = new HashMap<>();
/**
 * Chooses English when true and German when false for player messages. It starts true and only the
 * Language config value in onEnable changes it.
 */
public static boolean English = true;

	@Override
	public void onEnable() {
		instance = this;
		// Runs before Language is read, so values missing from the config file are first filled
		// from the defaults.
		loadconfig();
		// The outgoing channel must be registered before any sendPluginMessage call on it in
		// getCount or send.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "Plugin by Kestrel!" + ChatColor.RED + " Please use only this Plugin when you have buyed this Plugin!");
		Bukkit.getPluginManager().registerEvents( new Events(this), this);
		// Routes the proxy's replies on the same channel to onPluginMessageReceived.
		getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
		System.out.println("Das Plugin is on");
		// When Language is unset, it is only set in memory here, and English keeps its default of
		// true.
		if(!(getConfig().isSet("Language"))) {
			getConfig().set("Language", "EN");
		} else {
			String lang = getConfig().getString("Language");
			if(lang.equalsIgnoreCase("EN")) {
				main.English = true;
			} else if(lang.equalsIgnoreCase("DE")) {
				main.English = false;
			} else {
				// An unsupported value leaves English as it was, which is true.
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "You are using a Language that is not Supported. Please only use (DE,EN)");
			}
		}
	}
	/**
	 * The reply does not come back from this method. It arrives later through
	 * onPluginMessageReceived, which then runs reply, and the request is carried by the given online player.
	 */
	public void getCount(Player player, String server, Runnable reply) {
		// With a null reply the request is still sent, and the answer is only logged to the
		// console when it arrives.
		if(reply != null) {
			// Several callbacks for the same server name queue in order, and the next reply for
			// that name runs all of them.
			replies.computeIfAbsent(server, s -> new ArrayList<>()).add(reply);
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        try {
            // A PlayerCount request is the subchannel name followed by the server name, each
            // written as a UTF string.
            out.writeUTF("PlayerCount");
            out.writeUTF(server);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Plugin messages travel over a player's connection, so the player must be online for the
        // request to reach the proxy.
        player.sendPluginMessage(this, "BungeeCord", b.toByteArray());
	}

	@Override
	public void onDisable() {
		System.out.println("Das Plugin is off");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
	  // Both commands need a player, whose connection carries the messages to the proxy.
	  if(!(sender instanceof Player)) {
		  sender.sendMessage(ChatColor.RED + "Only Players can use this command!");
		  return true;
	  }
	  if (label.equalsIgnoreCase("c")) {
		  // Zero arguments only shows the usage message, and two or more arguments do nothing at
		  // all.
		  if(args.length == 0) {
			  if(English) {
				  sender.sendMessage(ChatColor.RED + "Please enter a Name! " + ChatColor.GRAY + "/c <name> !");
			  } else {
			 sender.sendMessage(ChatColor.RED + "Bitte gebe einen Namen an! " + ChatColor.GRAY + "/c <name> !");
			  }
		  }
		  if(args.length == 1) {
			  Player p = (Player) sender;
			  Player target = Bukkit.getPlayer(args[0]);
			  if(target != null) {
				  // Compares references, so it only catches the case where the lookup returns the
				  // sender's own Player object.
				  if(!(sender == target)) {
				  
				  // Entries are the two names joined with no separator, for example "Ann" + "Bob"
				  // gives "AnnBob". The target's real name is used, however args[0] was typed.
				  if(challenges.contains(sender.getName() + target.getName())) {
					  if(English) {
						  sender.sendMessage(ChatColor.RED + "You challanged the Player! " + ChatColor.GRAY + "Wait that the Player accept your request!");
					  } else {
					  sender.sendMessage(ChatColor.RED + "Du hast diesem Spieler bereits eine Herausforderung geschickt! " + ChatColor.GRAY + "Du musst warten bis er die anfrage akzeptiert!");
					  }
				  } else {
					  // The reverse entry means the target challenged the sender earlier, so this
					  // /c accepts that challenge.
					  if(challenges.contains(target.getName() + sender.getName())) {
						  if(English) {
							  sender.sendMessage(ChatColor.BLUE + "You have accepted! " + ChatColor.GRAY + "You will be send to a Server!");
							  target.sendMessage(ChatColor.BLUE + sender.getName() + "  had accepted! " + ChatColor.GRAY + "You will be send to a Server!");
						  } else {
						  sender.sendMessage(ChatColor.BLUE + "Du hast angenommen! " + ChatColor.GRAY + "Du wirst in kürze auf den Server verschoben!");
						  target.sendMessage(ChatColor.BLUE + sender.getName() + "  hat das duel angenommen! " + ChatColor.GRAY + "Du wirst in kürze auf den Server verschoben!");
						  }
						  // Servers are tried in order from Server through Server10. The first one
						  // for which playerCount reads 0 receives both players.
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
						  // Each callback only runs after the reply for its server. For example,
						  // if Server reports 3 and Server2 reports 0, the first callback sees 3
						  // and asks about Server2, and that callback sees 0 and sends both
						  // players to Server2.
						  getCount(p, Server1, () -> {
						  if(playerCount == 0) {
							  send(p, target, Server1);
						  } else {
							  getCount(p, Server2, () -> {
							  if(playerCount == 0) {
								  send(p, target, Server2);
							  } else {
								  getCount(p, Server3, () -> {
								  if(playerCount == 0) {
									  send(p, target, Server3);
								  } else {
									  getCount(p, Server4, () -> {
									  if(playerCount == 0) {
										  send(p, target, Server4);
									  } else {
										  getCount(p, Server5, () -> {
										  if(playerCount == 0) {
											  send(p, target, Server5);
										  } else {
											  getCount(p, Server6, () -> {
											  if(playerCount == 0) {
												  send(p, target, Server6);
											  } else {
												  getCount(p, Server7, () -> {
												  if(playerCount == 0) {
													  send(p, target, Server7);
												  } else {
													  getCount(p, Server8, () -> {
													  if(playerCount == 0) {
														  send(p, target, Server8);
													  } else {
														  getCount(p, Server9, () -> {
														  if(playerCount == 0) {
															  send(p, target, Server9);
														  } else {
															  getCount(p, Server10, () -> {
															  if(playerCount == 0) {
																  send(p, target, Server10);
															  } else {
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
						  
						  // The entry is removed as soon as the first request goes out, before any
						  // reply, so a later /c between the two starts a new challenge.
						  challenges.remove(target.getName() + sender.getName());
					  } else {
						  // Reached only when neither ordering is stored, so the same pair is
						  // never stored twice.
						  challenges.add(sender.getName() + target.getName());
						  if(English) {
							  sender.sendMessage(ChatColor.BLUE + "You have challanged " + ChatColor.YELLOW + target.getName() + ChatColor.BLUE + " to a 1vs1 duell! " + ChatColor.GRAY);
							  target.sendMessage(ChatColor.BLUE + "You were challanged by: " + ChatColor.YELLOW + sender.getName() + ChatColor.BLUE + " to a 1vs1 duell! " + ChatColor.GRAY + "You can accept the challange with /c " + sender.getName());
						  } else {
					  	  sender.sendMessage(ChatColor.BLUE + "Du hast " + ChatColor.YELLOW + target.getName() + ChatColor.BLUE + " zu einem 1vs1 duel herausgefordert! " + ChatColor.GRAY);
					  	  target.sendMessage(ChatColor.BLUE + "Du wurdest von: " + ChatColor.YELLOW +sender.getName() + ChatColor.BLUE + " zu einem 1vs1 duell herausgefordert! " + ChatColor.GRAY + "Du kannst die herausforderung annehmen mit /c " + sender.getName());
						  }
					  }
				  }
				  } else {
					  if(English) {
						  sender.sendMessage(ChatColor.RED + "You can not challange yourself!");
					  } else {
						sender.sendMessage(ChatColor.RED + "Du kannst dich nicht selbst herausfordern!");
					  }
				  }
			  } else {
				  if(English) {
					  sender.sendMessage(ChatColor.RED + "That Player is not Online!");
				  } else {
					  sender.sendMessage(ChatColor.RED + "Dieser Spieler ist nicht online!");
				  }
			  }
		  }
	  }
	  if (label.equalsIgnoreCase("getlist")) {
// Passes no callback, so the count of the server named Premium only shows in the console log.
getCount((Player) sender, "Premium", null);
	  }
		// Returning true keeps Bukkit from also sending the command's usage text to the sender.
		return true;
	}
	
	private void loadconfig() {
		// Copies values from the plugin's bundled default config that the file lacks, and
		// saveConfig then writes them to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // Messages on other channels are ignored.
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
            
				// A PlayerCount reply holds the subchannel, then the server name, then the count
				// as an int.
				playerCount = in.readInt();

				Bukkit.getConsoleSender().sendMessage("Auf dem Server: "+ChatColor.UNDERLINE+server + ChatColor.RESET +" sind "+ChatColor.UNDERLINE + playerCount + ChatColor.RESET +" spieler online!");
				if(replies.containsKey(server)) {
					// remove returns the waiting list and drops the key in one step. A callback
					// that calls getCount again therefore registers in a fresh list that waits for
					// the next reply.
					for(Runnable reply : replies.remove(server)) {
						reply.run();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				}
        }
}
	
    public static Plugin getinstance() {
        return instance;
    }
    
    /**
     * A Connect message tells the proxy to move the player whose connection carries it to the
     * named server.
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
		// The target needs its own message over its own connection, because a Connect moves only
		// the player it travels with.
		target.sendPluginMessage(this, "BungeeCord", b.toByteArray()); 

    }
}
