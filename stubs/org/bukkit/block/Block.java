// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.material.MaterialData;

/** A block of a world; what a BlockState snapshot copies lives here. */
public class Block {
	private final Location location;
	/** The host sets it directly to light a furnace without losing its data. */
	public Material type = Material.AIR;
	public MaterialData data = new MaterialData();
	public short burnTime, cookTime;
	public String customName;
	public Inventory inventory = new Inventory(3, "Furnace");

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return type;
	}

	/** The block gets fresh data; another kind of block drops the furnace's contents first. */
	public void setType(Material newType) {
		if (newType != type) {
			for (int slot = 0; isFurnace() && slot < 3; slot++) {
				if (inventory.getItem(slot) != null) {
					location.getWorld().dropItemNaturally(location, inventory.getItem(slot));
				}
			}
			burnTime = cookTime = 0;
			customName = null;
			inventory = new Inventory(3, "Furnace");
		}
		type = newType;
		data = isFurnace() ? new org.bukkit.material.Furnace() : new MaterialData();
	}

	public BlockState getState() {
		return isFurnace() ? new Furnace(this) : new BlockState(this);
	}

	private boolean isFurnace() {
		return type == Material.FURNACE || type == Material.BURNING_FURNACE;
	}
}
