// A plain stand-in for the 1.12.2 server's CraftBukkit player, written for this project's callers.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The server's own player: every player the host makes is one. */
public class CraftPlayer extends Player {
	public CraftPlayer(String name, Location location) {
		super(name, location);
	}

	public Handle getHandle() {
		Handle handle = new Handle();
		handle.activeContainer.windowId = windowId;
		return handle;
	}

	/** The server's entity behind the player, with the window it has open. */
	public static class Handle {
		public final Container activeContainer = new Container();
	}

	public static class Container {
		public int windowId;
	}
}
