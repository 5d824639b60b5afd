// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.configuration.file;

/** FileConfiguration reads and writes YAML itself; this is the name the callers create. */
public class YamlConfiguration extends FileConfiguration {
}
