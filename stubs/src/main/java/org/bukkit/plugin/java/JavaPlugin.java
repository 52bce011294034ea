// Stand-in for the Bukkit API: the base of a plug-in, loaded from a jar or classes folder by the stand-in Server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private URLClassLoader loader;
	private File configFile;
	private FileConfiguration config;

	/** Reads plugin.yml from file and creates the main class that it names. */
	public static JavaPlugin load(Server server, File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(FileConfiguration.read(loader.findResource("plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		// Set only after the constructor returns, so there getServer() gives null and getConfig()
		// throws; Bukkit sets these up before a subclass constructor body runs.
		plugin.server = server;
		plugin.description = description;
		plugin.loader = loader;
		plugin.configFile = new File("plugins/" + description.getName(), "config.yml");
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** plugins/NAME/config.yml, with the plug-in's own config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				URL file = configFile.exists() ? configFile.toURI().toURL() : null;
				config = new FileConfiguration(FileConfiguration.read(file), FileConfiguration.read(loader.findResource("config.yml")));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
