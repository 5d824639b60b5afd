// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;

/** A chest-like inventory; a furnace's is one of three slots (smelting, fuel, result). */
public class Inventory {
	private final ItemStack[] items;
	private final String title;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public ItemStack getSmelting() {
		return items[0];
	}

	public ItemStack getFuel() {
		return items[1];
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title);
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				text.append("\n  slot ").append(slot).append(": ").append(items[slot]);
			}
		}
		return text.toString();
	}
}
