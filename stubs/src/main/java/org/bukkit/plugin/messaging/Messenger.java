// Stand-in for the Bukkit API: plugin channels between the plug-ins and the stand-in proxy.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import stub.Proxy;

public class Messenger {
	private final Set<String> outgoing = new HashSet<>();
	private final Map<String, PluginMessageListener> incoming = new HashMap<>();
	private final Proxy proxy = new Proxy(this);

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(channel);
	}

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		incoming.put(channel, listener);
	}

	public void dispatchIncomingMessage(Player player, String channel, byte[] message) {
		if (incoming.containsKey(channel)) {
			incoming.get(channel).onPluginMessageReceived(channel, player, message);
		}
	}

	/** A player's connection carries the message to the proxy, on a channel that a plug-in registered. */
	public void send(Player player, String channel, byte[] message) {
		if (!outgoing.contains(channel)) {
			throw new IllegalArgumentException("Channel not registered: " + channel);
		}
		if (channel.equals("BungeeCord")) {
			proxy.receive(player, message);
		}
	}
}
