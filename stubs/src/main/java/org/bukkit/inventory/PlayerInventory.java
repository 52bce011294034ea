// Stand-in for the Bukkit API: a player's slots; the player holds slot 0, as after joining.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory {
	private final Player player;
	private final ItemStack[] items = new ItemStack[36];

	public PlayerInventory(Player player) {
		this.player = player;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
		player.sendMessage("(slot " + slot + ": " + item + ")");
	}

	public ItemStack getItemInHand() {
		return items[0] == null ? new ItemStack(Material.AIR, 0) : items[0];
	}
}
