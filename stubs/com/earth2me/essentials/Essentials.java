// A plain stand-in for the Essentials API, written for this project's callers.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

import net.ess3.api.IEssentials;

/** The Essentials plugin, registered by the host as "Essentials": one balance per player. */
public class Essentials implements IEssentials {
	private final Map<UUID, User> users = new HashMap<>();

	@Override
	public User getUser(Player player) {
		return users.computeIfAbsent(player.getUniqueId(), id -> new User());
	}
}
