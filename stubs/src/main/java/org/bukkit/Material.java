// Stand-in for the Bukkit API's item types: a few of them.
package org.bukkit;

public enum Material {
	AIR, DIAMOND_SWORD, IRON_SWORD, STONE, BOW;

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
