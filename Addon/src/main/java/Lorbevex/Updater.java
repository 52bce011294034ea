/*
 * Checks whether a newer release is published by asking the public Spigot update API for the
 * latest version string of one resource. That string and this plugin's own version are turned into
 * plain numbers and compared. When the online number is larger, it sets the static flag that
 * Events reads on each join and prints a notice to the console.
 */
package Lorbevex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import me.Fenterex.Addon.main;

import org.bukkit.Bukkit;

public class Updater {
	/**
	 * Only ever set to true, never back to false, so a later check cannot clear it.
	 */
	public static boolean UpdateAviable = false;

	public static void Update() {
		int rsid = 10901;

		int localversion = getVersionNumber(main.getinstance().getDescription().getVersion());
		try {

			HttpsURLConnection con = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + rsid).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("GET");

			String content;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
				// The first line of the answer is taken as the version; local "1.2" gives 12 and
				// an online "1.3" gives 13, and 13 > 12 sets the flag.
				content = reader.readLine();
			}

			int onlineVersion = getVersionNumber(content);
			if (onlineVersion > localversion) {
				UpdateAviable = true;
				Bukkit.getConsoleSender().sendMessage("§61vs1  §8>> §eUpdate is available!");
				Bukkit.getConsoleSender().sendMessage(
						"§61vs1  §8>> §ehttps://www.spigotmc.org/resources/bungee-1vs1-addon.10901/");
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}

	}

	// Turns a version string like "v1.2.3" into a comparable number (123)
	private static int getVersionNumber(String version) {
		version = version.replace("v", "");
		version = version.replace(" ", "");
		// Any other non-digit character makes parseInt throw NumberFormatException, which Update
		// catches for the online version.
		return Integer.parseInt(version.replace(".", ""));
	}
}
