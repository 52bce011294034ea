// Stand-in for the server's console, the host's part. Its arguments are plug-in jars (or classes folders);
// it reads lines from standard input until "stop" or the end of input:
//   join NAME [PERMISSION...]   NAME joins
//   NAME /COMMAND ARGS...       NAME types a command
//   NAME click TARGET           NAME right-clicks the player TARGET
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String plugin : args) {
			server.load(new File(plugin));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			run(server, line);
		}
		server.stop();
	}

	public static void run(Server server, String line) {
		String[] words = line.trim().split(" +");
		Player player = server.getPlayer(words[0]);
		if (words[0].equals("join") && words.length > 1) {
			server.join(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
		} else if (player != null && words.length > 1 && words[1].startsWith("/")) {
			player.performCommand(line.substring(line.indexOf('/') + 1));
		} else if (player != null && words.length == 3 && words[1].equals("click") && server.getPlayer(words[2]) != null) {
			server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, server.getPlayer(words[2])));
		} else {
			server.print("Unknown line: " + line);
		}
		server.getMessenger().tick();
	}
}
