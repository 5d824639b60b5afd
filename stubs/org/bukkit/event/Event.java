// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.event;

/** The base of the events; cancelling is folded in here. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
