// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A snapshot of a block: changes reach the world only through update(). */
public class BlockState {
	protected final Block block;
	private final Material type;
	private MaterialData data;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.data.clone();
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	/** Writes the snapshot to the block, unless the block has become another type since. */
	public boolean update() {
		if (block.getType() != type) {
			return false;
		}
		block.data = data.clone();
		return true;
	}
}
