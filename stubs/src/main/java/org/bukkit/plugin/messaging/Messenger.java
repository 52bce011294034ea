// Stand-in for the Bukkit API: plugin channels between the plug-ins and the stand-in proxy.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import stub.Proxy;

public class Messenger {
	private final Set<String> outgoing = new HashSet<>();
	private final Map<String, PluginMessageListener> incoming = new HashMap<>();
	private final Proxy proxy = new Proxy(this);
	private final List<Runnable> later = new ArrayList<>();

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

	/** What comes in over the network reaches the plug-ins at the server's next tick. */
	public void dispatchLater(Player player, String channel, byte[] message) {
		later.add(() -> dispatchIncomingMessage(player, channel, message));
	}

	/** A server tick: hands on what came in, and what that brought on, until nothing is left. */
	public void tick() {
		while (!later.isEmpty()) {
			later.remove(0).run();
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
