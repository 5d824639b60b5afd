// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class FurnaceBurnEvent extends Event {
	private final Block furnace;
	private final ItemStack fuel;

	public FurnaceBurnEvent(Block furnace, ItemStack fuel) {
		this.furnace = furnace;
		this.fuel = fuel;
	}

	public Block getBlock() {
		return furnace;
	}

	public ItemStack getFuel() {
		return fuel;
	}
}
