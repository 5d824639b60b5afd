// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class FurnaceSmeltEvent extends Event {
	private final Block furnace;

	public FurnaceSmeltEvent(Block furnace) {
		this.furnace = furnace;
	}

	public Block getBlock() {
		return furnace;
	}
}
