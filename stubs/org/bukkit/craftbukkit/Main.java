// A plain stand-in for the start of the 1.12.2 server, written for this project: it loads the
// plug-in from its plugin.yml and turns players' actions, one a line, into the server's events.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Furnace;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.comphenix.protocol.ProtocolManager;
import com.earth2me.essentials.Essentials;

public class Main {
	private static final String USAGE = "usage: place PLAYER X Y Z [NAME...] | open PLAYER X Y Z | click PLAYER SLOT"
			+ " | break PLAYER X Y Z [TOOL] [creative] | burn X Y Z FUEL ITEM TICKS | smelt X Y Z | view PLAYER X Y Z"
			+ " | tick [N] | show X Y Z | money PLAYER AMOUNT | perm PLAYER NODE";

	public final Server server = new Server();
	public final World world = new World("world");
	private final Essentials essentials = new Essentials();
	public final JavaPlugin plugin;

	/** Sets up the server in folder, then loads and enables the plug-in that plugin.yml names. */
	public Main(File folder) throws Exception {
		Bukkit.setServer(server);
		server.worlds.put(world.getName(), world);
		server.plugins.put("ProtocolLib", new ProtocolManager());
		server.plugins.put("Essentials", essentials);
		Map<?, ?> description;
		try (InputStream in = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		// Built by reflection from the classpath plugin.yml and enabled at once, whereas a server
		// loads plug-in jars from its plugins folder and calls onLoad before onEnable.
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + name);
		server.plugins.put(name, plugin);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Main host = new Main(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Each input line is an action for act, not a console command as on a server.
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				System.out.println("> " + line);
				host.act(line);
			}
		}
		host.plugin.onDisable();
	}

	/** A player is made on first use, in survival, with an empty hand. */
	public Player player(String name) {
		return server.players.computeIfAbsent(name, n -> new CraftPlayer(n, new Location(world, 0, 64, 0)));
	}

	private Block block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]),
				Integer.parseInt(words[first + 2]));
	}

	private <T extends Event> T call(T event) {
		server.callEvent(event);
		if (event.isCancelled()) {
			server.print("[server] " + event.getClass().getSimpleName() + " cancelled");
		}
		return event;
	}

	/** Carries out one action and returns the event it fired, if any. */
	public Event act(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "place": {
				Block block = block(w, 2);
				block.setType(Material.FURNACE);
				((Furnace) block.data).setFacingDirection(BlockFace.NORTH);
				ItemStack item = new ItemStack(Material.FURNACE);
				if (w.length > 5) {
					ItemMeta meta = item.getItemMeta();
					String name = String.join(" ", Arrays.copyOfRange(w, 5, w.length));
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
					item.setItemMeta(meta);
				}
				// The furnace is already set and stays if the event is cancelled, whereas the
				// server puts back the old block.
				return call(new BlockPlaceEvent(block, item, player(w[1])));
			}
			case "open": {
				Player player = player(w[1]);
				player.sneaking = true;
				player.mainHand = new ItemStack(Material.AIR);
				return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(w, 2)));
			}
			case "click": {
				Player player = player(w[1]);
				if (player.openInventory == null) {
					server.print("[" + w[1] + "] has no inventory open");
					return null;
				}
				ItemStack item = player.openInventory.getItem(Integer.parseInt(w[2]));
				return call(new InventoryClickEvent(player, player.openInventory, item));
			}
			case "break": {
				Player player = player(w[1]);
				List<String> rest = Arrays.asList(w).subList(5, w.length);
				player.gameMode = rest.contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL;
				boolean tool = !rest.isEmpty() && !rest.get(0).equals("creative");
				player.mainHand = new ItemStack(tool ? Material.valueOf(rest.get(0)) : Material.AIR);
				Block block = block(w, 2);
				BlockBreakEvent event = call(new BlockBreakEvent(block, player));
				if (!event.isCancelled()) {
					block.setType(Material.AIR);
				}
				return event;
			}
			case "burn": {
				Block block = block(w, 1);
				ItemStack fuel = new ItemStack(Material.valueOf(w[4]));
				block.inventory.setItem(0, new ItemStack(Material.valueOf(w[5])));
				block.inventory.setItem(1, fuel);
				block.type = Material.BURNING_FURNACE;
				block.burnTime = Short.parseShort(w[6]);
				// Lit before the event, and a cancelled event does not put it out as on the
				// server.
				return call(new FurnaceBurnEvent(block, fuel));
			}
			case "smelt":
				// Only the event fires; nothing is smelted or moved to the result slot.
				return call(new FurnaceSmeltEvent(block(w, 1)));
			case "view":
				player(w[1]).openInventory(block(w, 2).inventory);
				return null;
			case "tick":
				for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
					server.tick();
				}
				return null;
			case "show": {
				Block block = block(w, 1);
				Object facing = block.data instanceof Furnace ? ((Furnace) block.data).getFacing() : null;
				server.print("[block] " + w[1] + " " + w[2] + " " + w[3] + ": " + block.getType() + ", name "
						+ block.customName + ", facing " + facing + ", burn " + block.burnTime + ", cook " + block.cookTime);
				return null;
			}
			case "money":
				essentials.getUser(player(w[1])).setMoney(new BigDecimal(w[2]));
				return null;
			case "perm":
				player(w[1]).permissions.add(w[2]);
				return null;
			default:
				server.print(USAGE);
				return null;
			}
		} catch (RuntimeException e) {
			server.print(USAGE);
			return null;
		}
	}
}
