// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.material;

public class MaterialData implements Cloneable {
	@Override
	public MaterialData clone() {
		try {
			return (MaterialData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
