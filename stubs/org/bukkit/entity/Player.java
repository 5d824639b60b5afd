// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * A player, with its inventory folded in (getInventory() is the player). What reaches the player
 * is printed through the server's output; the fields are the host's.
 */
public class Player implements HumanEntity {
	private final String name;
	private final Location location;
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean sneaking;
	public ItemStack mainHand = new ItemStack(Material.AIR);
	public final Set<String> permissions = new HashSet<>();
	public Inventory openInventory;
	/** The id of the window open last, counted 1 to 100 as the server does. */
	public int windowId;
	public final List<Object> packets = new ArrayList<>();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void openInventory(Inventory inventory) {
		if (openInventory != null) {
			openInventory.getViewers().remove(this);
		}
		openInventory = inventory;
		inventory.getViewers().add(this);
		windowId = windowId % 100 + 1;
		Bukkit.getServer().print("[" + name + "] opens " + inventory);
	}

	public void closeInventory() {
		if (openInventory != null) {
			openInventory.getViewers().remove(this);
			openInventory = null;
			Bukkit.getServer().print("[" + name + "] closes the inventory");
		}
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public Player getInventory() {
		return this;
	}

	public ItemStack getItemInMainHand() {
		return mainHand;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void damage(double amount) {
		Bukkit.getServer().print("[" + name + "] takes " + amount + " damage");
	}

	public Location getLocation() {
		return location;
	}

	public void setVelocity(Vector velocity) {
		Bukkit.getServer().print("[" + name + "] is pushed " + velocity);
	}
}
