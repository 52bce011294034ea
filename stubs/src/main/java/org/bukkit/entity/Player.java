// Stand-in for the Bukkit API and the game: an online player, whose messages the stand-in Server prints.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender, Entity {
	private final Server server;
	private final String name;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory(this);

	public Player(Server server, String name, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	/**
	 * Only the permissions given at join count; Bukkit also grants those that default to true or
	 * to operators.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public boolean performCommand(String line) {
		return server.dispatchCommand(this, line);
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		server.getMessenger().send(this, channel, message);
	}
}
