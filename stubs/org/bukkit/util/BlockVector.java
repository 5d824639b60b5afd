// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.util;

import java.util.Arrays;
import java.util.List;

/** Equal to another when both lie in the same block. */
public class BlockVector extends Vector {
	public BlockVector(double x, double y, double z) {
		super(x, y, z);
	}

	private List<Double> block() {
		return Arrays.asList(Math.floor(x), Math.floor(y), Math.floor(z));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockVector && block().equals(((BlockVector) o).block());
	}

	@Override
	public int hashCode() {
		return block().hashCode();
	}
}
