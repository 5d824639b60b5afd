// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/** The server with its plugin manager folded in: worlds, players, plugins, handlers and tasks. */
public class Server {
	public final Map<String, World> worlds = new HashMap<>();
	public final Map<String, Player> players = new HashMap<>();
	public final Map<String, Plugin> plugins = new HashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public long currentTick;
	/** Every line that reaches a player, the console or the ground, in order. */
	public final List<String> output = new ArrayList<>();
	public final Console console = new Console();
	private final List<Object[]> handlers = new ArrayList<>();

	public class Console {
		public void sendMessage(String message) {
			print("[console] " + message);
		}
	}

	public void print(String line) {
		output.add(line);
		System.out.println(line);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Server getPluginManager() {
		return this;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	/** Calls each handler of the event's type; one that throws is logged and the rest go on. */
	public void callEvent(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					print("[server] Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler[0].getClass().getSimpleName() + ": " + cause);
				}
			}
		}
	}

	/** One server tick: each task that is due runs, and cancelled ones go. */
	public void tick() {
		currentTick++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (!task.isCancelled() && task.nextTick <= currentTick) {
				task.nextTick += task.period;
				task.run();
			}
		}
		tasks.removeIf(BukkitRunnable::isCancelled);
	}
}
