// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.plugin;

public interface Plugin {
}
