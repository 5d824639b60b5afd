// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	/** The items dropped in this world, for the host and tests to see. */
	public final List<ItemStack> drops = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The same block each time for the same coordinates; air until set. */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(new Location(this, x, y, z)));
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		drops.add(item);
		Bukkit.getServer().print("[drop] " + (int) location.getX() + " " + (int) location.getY() + " "
				+ (int) location.getZ() + ": " + item);
	}
}
