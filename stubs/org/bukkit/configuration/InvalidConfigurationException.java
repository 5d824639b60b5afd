// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
