// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Furnace extends BlockState {
	private short burnTime, cookTime;
	private String customName;

	public Furnace(Block block) {
		super(block);
		burnTime = block.burnTime;
		cookTime = block.cookTime;
		customName = block.customName;
	}

	/** The block's live inventory, not a copy. */
	public Inventory getInventory() {
		return block.inventory;
	}

	public short getBurnTime() {
		return burnTime;
	}

	public void setBurnTime(short burnTime) {
		this.burnTime = burnTime;
	}

	public short getCookTime() {
		return cookTime;
	}

	public void setCookTime(short cookTime) {
		this.cookTime = cookTime;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	@Override
	public boolean update() {
		if (!super.update()) {
			return false;
		}
		block.burnTime = burnTime;
		block.cookTime = cookTime;
		block.customName = customName;
		return true;
	}
}
