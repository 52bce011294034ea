// Stand-in for the Bukkit API: whoever can type a command and be told something.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
