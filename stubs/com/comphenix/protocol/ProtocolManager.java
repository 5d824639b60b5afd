// A plain stand-in for ProtocolLib's API, written for this project's callers.
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.events.PacketContainer;

/** The ProtocolLib plugin, registered by the host under that name. */
public class ProtocolManager implements Plugin {
	/** Hands the packet to the player, where the host and tests read it. */
	public void sendServerPacket(Player player, PacketContainer packet) throws InvocationTargetException {
		player.packets.add(packet);
		Bukkit.getServer().print("[" + player.getName() + "] gets " + packet);
	}
}
