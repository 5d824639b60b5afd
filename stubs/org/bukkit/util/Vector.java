// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.util;

public class Vector {
	protected final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector multiply(double m) {
		return new Vector(x * m, y * m, z * m);
	}

	public BlockVector toBlockVector() {
		return new BlockVector(x, y, z);
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
