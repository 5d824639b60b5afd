/*
 * Opens a small upgrade menu when a sneaking, empty-handed player right-clicks a furnace, and
 * charges Essentials money to raise that furnace's level. The right-click handler records in
 * openMenus which furnace each player opened, then builds the menu from the level held in
 * ItemHandler's shared map. The click handler recognises the menu by its title and takes the
 * recorded location back out. On Yes it charges the player, rewrites the furnace's entry in
 * furnaces.yml and raises the level in the map.
 */
package vpd.bowandaero12.furnacelv;

import com.earth2me.essentials.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Furnace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class LevelMenu implements Listener {

	private FurnaceLevels plugin;

	/**
	 * Maps each player to the location of the furnace whose menu they last opened. The entry is
	 * removed when they click Yes, so a second Yes without reopening the menu gets the error
	 * message.
	 */
	private final Map<UUID, Location> openMenus = new HashMap<>();

	public LevelMenu(FurnaceLevels plugin) {
		this.plugin = plugin;
	}

	/**
	 * Returns null for any level outside 1 to 5. The click handler refuses such a level, since an
	 * emerald block in the player's own inventory reaches it from the level 5 menu too. A missing
	 * cost key reads as 0.
	 */
	private Integer getCost(int level) {
		switch (level) {
		case 1:
			return plugin.configs.getConfig().getInt("upgrades.level-1.cost");
		case 2:
			return plugin.configs.getConfig().getInt("upgrades.level-2.cost");
		case 3:
			return plugin.configs.getConfig().getInt("upgrades.level-3.cost");
		case 4:
			return plugin.configs.getConfig().getInt("upgrades.level-4.cost");
		case 5:
			return plugin.configs.getConfig().getInt("upgrades.level-5.cost");
		}
		return null;
	}

	/**
	 * Builds a nine-slot menu: panes in slots 0 and 8, the Yes or max-level item in 2, a stats
	 * book in 4 and No in 6. Below level 5 the title and Yes item offer level+1; a level 2
	 * furnace, for example, shows the cost and ticks-per-tick of upgrades.level-3.
	 */
	public Inventory createInv(int level) {
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.BLACK.toString());
		item.setItemMeta(meta);

		Inventory gui = null;
		if(level < 5) {
			gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "Upgrade furnace to level " + (level + 1) + "?");
			gui.setItem(2, createItem(Material.EMERALD_BLOCK, ChatColor.GREEN + "Yes", Arrays.asList(ChatColor.DARK_PURPLE + "Upgrade your furnace to level " + (level + 1), ChatColor.DARK_PURPLE + "for $" + getCost(level+1) + "?", ChatColor.GOLD + "Next upgrade: " + ChatColor.YELLOW + plugin.configs.getConfig().getInt("upgrades.level-" + (level + 1) + ".ticks-per-tick") + "x speed"), 1));
		}else {
			gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "Level 5 Furnace");
			gui.setItem(2, createItem(Material.OBSIDIAN, ChatColor.DARK_RED + "Max level!", Arrays.asList(ChatColor.RED + "Your furnace is maxed out!"), 1));
		}
		gui.setItem(6, createItem(Material.REDSTONE_BLOCK, ChatColor.RED + "No", Arrays.asList(ChatColor.DARK_PURPLE + "Close the menu."), 1));

		List<String> lore = new ArrayList<>();
		// Level 0 has no upgrades entry, so its speed is shown as a fixed 1x.
		if (level == 0) {
			lore.add(ChatColor.BLUE + "Speed: " + ChatColor.YELLOW + "1x");
		} else {
			lore.add(ChatColor.BLUE + "Speed: " + ChatColor.YELLOW + plugin.configs.getConfig().getString("upgrades.level-" + level + ".ticks-per-tick") + "x Speed");
		}
		lore.add(ChatColor.BLUE + "Level: " + ChatColor.YELLOW + level);
		ItemStack book = createItem(Material.BOOK, ChatColor.DARK_PURPLE.toString() + ChatColor.BOLD + "Furnace Stats", lore, 1);
		ItemMeta bookmeta = book.getItemMeta();
		bookmeta.addEnchant(Enchantment.DURABILITY, 1, true);
		bookmeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
		book.setItemMeta(bookmeta);
		gui.setItem(4, book);

		for (int i : Arrays.asList(0, 8)) {
			gui.setItem(i, item);
		}
		return gui;
	}

	@EventHandler
	public void onShiftRightClick(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Player p = e.getPlayer();

		// Only a sneaking player with an empty main hand opens the menu; any other interaction
		// passes through untouched.
		if (p.isSneaking()) {
			if (p.getInventory().getItemInMainHand().getType() != Material.AIR)
				return;
			if (e.getClickedBlock().getType() == Material.FURNACE) {
				e.setCancelled(true);
				openMenus.put(p.getUniqueId(), e.getClickedBlock().getLocation());
				// For an untracked location the map returns null, and unboxing it into createInv's
				// int parameter throws the NullPointerException caught below.
				try {
					p.openInventory(createInv(getFurnaceTrack().get(e.getClickedBlock().getLocation())));
				}catch(NullPointerException err) {
					// Untracked furnace: start it at level 0
					getFurnaceTrack().put(e.getClickedBlock().getLocation(), 0);
					p.openInventory(createInv(getFurnaceTrack().get(e.getClickedBlock().getLocation())));
				}
			} else if (e.getClickedBlock().getType() == Material.BURNING_FURNACE) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.RED + "You can't upgrade furnaces while they're burning!");
				if(p.getGameMode() != GameMode.CREATIVE) {
					p.damage(0.1);
				}

				// Pushes the player away from the furnace: half the horizontal offset from the
				// block's corner, scaled by 0.2, with a fixed lift of 0.2. A player 2 blocks east
				// gets an x velocity of 0.2.
				Location pLoc = e.getPlayer().getLocation();
				Location fLoc = e.getClickedBlock().getLocation();
				double xDist = (pLoc.getX() - fLoc.getX()) * 0.5;
				double zDist = (pLoc.getZ() - fLoc.getZ()) * 0.5;
				
				Vector direction = new Vector(xDist, 1, zDist).multiply(0.2);
				
				e.getPlayer().setVelocity(direction);
			}
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		String invname = e.getInventory().getName();
		// Menus are recognised by title alone, which matches both the upgrade titles and the level
		// 5 title built in createInv.
		if (invname.contains(ChatColor.YELLOW + "Upgrade furnace ") || invname.equals(ChatColor.YELLOW + "Level 5 Furnace")) {
			if (e.getCurrentItem() == null) {
				return;
			}
			if (e.getCurrentItem().getType() == Material.REDSTONE_BLOCK) {
				p.closeInventory();
			} else if (e.getCurrentItem().getType() == Material.EMERALD_BLOCK) {
				p.closeInventory();

				Furnace furnace = null;
				// Removing the location here means a stale or repeated click finds nothing and
				// gets the error message.
				Location target = openMenus.remove(p.getUniqueId());
				if (target == null || !(target.getBlock().getState() instanceof Furnace) || !getFurnaceTrack().containsKey(target)) {
					p.sendMessage(ChatColor.RED + "Error! Please try again.");
					e.setCancelled(true);
					return;
				}
				furnace = (Furnace) target.getBlock().getState();
				// The check above ensured the map holds this location, so the unboxing in
				// getFurnaceLevel cannot meet null.
				int currentLv = getFurnaceLevel(furnace);
				// Either the permission for the exact target level or the wildcard allows the
				// upgrade, to a level that has a cost.
				if (getCost(currentLv + 1) != null && (hasPermission(p, currentLv+1) || p.hasPermission("furnacelevels.upgrade.*"))) {
					User user = plugin.ess.getUser(p);
					// The cost is that of the next level, so a level 2 furnace pays
					// upgrades.level-3.cost. It is checked and then withdrawn through the
					// Essentials user.
					if (user.canAfford(new BigDecimal(getCost(currentLv + 1)))) {
						user.takeMoney(new BigDecimal(getCost(currentLv + 1)));
						// furnaces.yml holds one string per furnace that includes its level, so
						// the old string must be removed by exact match before the new one is
						// added. For example, world,10.0,64.0,-3.0,2 becomes
						// world,10.0,64.0,-3.0,3.
						List<String> furnaces = plugin.configs.getFData().getStringList("furnaces");
						furnaces.remove(plugin.itemhandler.serialize(furnace.getLocation(), currentLv));
						furnaces.add(plugin.itemhandler.serialize(furnace.getLocation(), currentLv + 1));
						plugin.configs.getFData().set("furnaces", furnaces);
						plugin.configs.saveData();
						getFurnaceTrack().put(furnace.getLocation(), currentLv + 1);
						p.sendMessage(ChatColor.GREEN + "Purchase successful!");
					} else {
						p.sendMessage(ChatColor.RED + "You cannot afford this!");
					}
				} else {
					p.sendMessage(ChatColor.RED + "You cannot upgrade furnaces to this level!");
					e.setCancelled(true);
					return;
				}

			}
			// Every click inside the menu is cancelled so its items cannot be taken. The
			// no-permission and error branches cancel before they return.
			e.setCancelled(true);
		} else {
			return;
		}
	}

	private Map<Location, Integer> getFurnaceTrack() {
		return plugin.itemhandler.getFurnaceTrack();
	}

	/**
	 * Unboxes the stored level, so the location must already be tracked.
	 */
	private int getFurnaceLevel(Furnace furnace) {
		return getFurnaceTrack().get(furnace.getLocation());
	}

	/**
	 * Checks the per-level node, such as furnacelevels.upgrade.3; the wildcard node is checked by
	 * the caller.
	 */
	private boolean hasPermission(Player p, Integer level) {
		if (p.hasPermission("furnacelevels.upgrade." + level)) {
			return true;
		} else {
			return false;
		}
	}

	private ItemStack createItem(Material material, String name, List<String> lore, int amount) {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		item.setAmount(amount);
		return item;
	}
}
