// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public long nextTick;
	public long period;
	private boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Runs first after delay ticks, then every period ticks, until cancelled. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.nextTick = Bukkit.getServer().currentTick + delay;
		this.period = period;
		Bukkit.getServer().tasks.add(this);
	}
}
