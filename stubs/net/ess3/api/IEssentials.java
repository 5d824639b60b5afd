// A plain stand-in for the Essentials API, written for this project's callers.
package net.ess3.api;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.earth2me.essentials.User;

public interface IEssentials extends Plugin {
	User getUser(Player player);
}
