// Stand-in for the BungeeCord proxy: gets what players send on the "BungeeCord" plugin channel.
// "PlayerCount" SERVER is answered, at the server's next tick, with the number of players it has moved there;
// "Connect" SERVER moves the player whose connection carried it (only the message's first pair is read).
package stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.Messenger;

public class Proxy {
	private final Messenger messenger;
	// player name -> the server the proxy moved him to
	private final Map<String, String> servers = new HashMap<>();

	public Proxy(Messenger messenger) {
		this.messenger = messenger;
	}

	public void receive(Player player, byte[] message) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			String subchannel = in.readUTF();
			String server = in.readUTF();
			if (subchannel.equals("Connect")) {
				servers.put(player.getName(), server);
				System.out.println("[proxy] " + player.getName() + " -> " + server);
			} else if (subchannel.equals("PlayerCount")) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(b);
				out.writeUTF("PlayerCount");
				out.writeUTF(server);
				out.writeInt(Collections.frequency(servers.values(), server));
				messenger.dispatchLater(player, "BungeeCord", b.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
