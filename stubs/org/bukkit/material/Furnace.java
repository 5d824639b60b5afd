// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/** A furnace's data: its facing, none until set. */
public class Furnace extends MaterialData {
	private BlockFace facing;

	public BlockFace getFacing() {
		return facing;
	}

	public void setFacingDirection(BlockFace face) {
		facing = face;
	}
}
