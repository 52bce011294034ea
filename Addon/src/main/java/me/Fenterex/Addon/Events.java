/*
 * Gives each joining player a configured challenge item and turns right-clicking another player
 * while holding an item of that material into the /c command, so challenges go through main's
 * command handling. Each join also triggers an update check and, for players with the notify
 * permission, an update notice.
 */
package me.Fenterex.Addon;

import Lorbevex.Updater;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Events implements Listener {
	/**
	 * Set by the Events(main) constructor and read by both handlers to reach the config.
	 */
	static main plugin;
	public static Plugin plugin1;

	public Events(main conf) {
		plugin = conf;
	}

	public Events(Plugin plugin) {
		plugin1 = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// The network check runs on every join, before the notice below reads its flag.
		Updater.Update();
		if (Updater.UpdateAviable) {
			if (event.getPlayer().hasPermission("1vs1.notify")) {
				event.getPlayer().sendMessage("§61vs1  §8>> §eUpdate is available!");
				event.getPlayer().sendMessage(
						"§61vs1  §8>> §ehttps://www.spigotmc.org/resources/bungee-1vs1-addon.10901/");
			}
		}

		// All three keys must be set, otherwise no item is given.
		if (plugin.getConfig().isSet("Config.challanger")) {
			if (plugin.getConfig().isSet("Config.challangerslot")) {

				if (plugin.getConfig().isSet("Config.challangename")) {
					Integer Slot = plugin.getConfig().getInt("Config.challangerslot");
					String Item = plugin.getConfig().getString("Config.challanger");
					String Name = plugin.getConfig().getString("Config.challangename");
					// The config value must be a Material name, and the slot value picks the
					// inventory slot, replacing whatever item was there.
					ItemStack challengeItem = new ItemStack(Material.getMaterial(Item), 1);
					ItemMeta meta = challengeItem.getItemMeta();
					meta.setDisplayName(Name);
					challengeItem.setItemMeta(meta);
					event.getPlayer().getInventory().setItem(Slot, challengeItem);

				}
			}

		}
	}

	@EventHandler
	public void Interact(PlayerInteractAtEntityEvent event) {

		if (event.getRightClicked() instanceof Player) {
			if (plugin.getConfig().isSet("Config.challanger")) {
				if (plugin.getConfig().isSet("Config.challangerslot")) {

					if (plugin.getConfig().isSet("Config.challangename")) {

						String Item = plugin.getConfig().getString("Config.challanger");
						if (event.getPlayer().getItemInHand().getType() == Material.getMaterial(Item)) {
							// Runs as the clicking player, so the command handler sees that player
							// as sender and the clicked player's name as its only argument, as
							// with a typed /c.
							event.getPlayer().performCommand("c " + event.getRightClicked().getName());
						}
					}

				}
			}

		}

	}
}
