// Stand-in for the Bukkit API: something in the world that can be clicked.
package org.bukkit.entity;

public interface Entity {
	String getName();
}
