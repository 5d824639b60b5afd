/*
 * Gives furnaces a level from 0 to 5 and keeps that level when the furnace is broken and placed
 * again. Placing a furnace compares the held item's display name with the five level names in
 * lang.yml, using level 0 for an unnamed item. It records location and level in the furnaceTrack
 * map and appends a "world,x,y,z,level" string to the furnaces list in furnaces.yml, saving at
 * once. Breaking a tracked furnace drops an item carrying that level's name and lore instead of
 * the normal drop, then deletes both the list entry and the map entry. registerFurnaces rebuilds
 * the map from the saved list and needs Configs.loadFData to have run first.
 */
package vpd.bowandaero12.furnacelv;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Furnace;
import org.bukkit.material.MaterialData;

public class ItemHandler implements Listener {
	
	private FurnaceLevels plugin;
	
	public ItemHandler(FurnaceLevels plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Keyed by block Location, whose equality compares world and coordinates, so a location parsed
	 * back from furnaces.yml matches the one a break event reports. getFurnaceTrack returns this
	 * same live map.
	 */
	public Map<Location, Integer> furnaceTrack = new HashMap<Location, Integer>();
	
	public Map<Location, Integer> getFurnaceTrack() {
		return furnaceTrack;
	}
	
	public void registerFurnaces() {
		for (String s : plugin.configs.getFData().getStringList("furnaces")) {
			// Fields are read as world name, x, y, z and level, the order serialize writes; an
			// entry with fewer than five fields or a non-numeric field throws and stops the loop.
			String[] coordsSplit = s.split(",");
			Location loc = new Location(Bukkit.getServer().getWorld(coordsSplit[0]), Double.parseDouble(coordsSplit[1]),
				Double.parseDouble(coordsSplit[2]), Double.parseDouble(coordsSplit[3]));
			int lv = Integer.parseInt(coordsSplit[4]);
			furnaceTrack.put(loc, lv);
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		if (e.getBlock().getType() == Material.FURNACE) {
			// Facing is read from the block as placed so placeFurnace can apply the same direction
			// after resetting the block.
			MaterialData state = e.getBlock().getState().getData();
			Furnace furnace = (Furnace) state;
			BlockFace face = furnace.getFacing();
			Location loc = e.getBlockPlaced().getLocation();
			ItemStack item = e.getItemInHand();
			List<String> furnaceList = plugin.configs.getFData().getStringList("furnaces"); // get existing furnace list
			// Any display name leads here; a name matching none of the five level names adds
			// nothing and writes the unchanged list back, leaving the furnace untracked.
			if (e.getItemInHand().getItemMeta().hasDisplayName()) { 
				// Level names get the same & colour-code translation as in onBlockBreak, so a
				// dropped levelled item compares equal when placed again.
				String lv1 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-1.name"));
				String lv2 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-2.name"));
				String lv3 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-3.name"));
				String lv4 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-4.name"));
				String lv5 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-5.name"));
				if (e.getItemInHand().getItemMeta().getDisplayName().equals(lv1)) {
					furnaceList.add(serialize(loc, 1)); // add furnace to list
					placeFurnace(loc, e.getPlayer(), face, 1);
				} else if (item.getItemMeta().getDisplayName().equals(lv2)) {
					furnaceList.add(serialize(loc, 2));
					placeFurnace(loc, e.getPlayer(), face, 2);
				} else if (item.getItemMeta().getDisplayName().equals(lv3)) {
					furnaceList.add(serialize(loc, 3));
					placeFurnace(loc, e.getPlayer(), face, 3);
				} else if (item.getItemMeta().getDisplayName().equals(lv4)) {
					furnaceList.add(serialize(loc, 4));
					placeFurnace(loc, e.getPlayer(), face, 4);
				} else if (item.getItemMeta().getDisplayName().equals(lv5)) {
					furnaceList.add(serialize(loc, 5));
					placeFurnace(loc, e.getPlayer(), face, 5);
				}
				plugin.configs.getFData().set("furnaces", furnaceList); // set the furnace list
				plugin.configs.saveData();
			} else {
				// An unnamed furnace is tracked as level 0, which onBlockBreak later turns back
				// into a plain furnace item.
				placeFurnace(loc, e.getPlayer(), face, 0);
				furnaceList.add(serialize(loc, 0)); // add furnace to list
				plugin.configs.getFData().set("furnaces", furnaceList); // set the furnace list
				plugin.configs.saveData();
			}
			
		 }
	}
	
	private void placeFurnace(Location loc, Player p, BlockFace face, int lv) {
		Block block = loc.getBlock();
		block.setType(Material.FURNACE); // Change block to furnace
		MaterialData state = block.getState().getData(); // this is a MaterialData 
		Furnace furnace = (Furnace) state; // Cast into a furnace 
		// The captured facing is set on the MaterialData, and setData plus update write it back to
		// the block in the world.
		furnace.setFacingDirection(face); // Set the direction the furnace is facing 
		org.bukkit.block.Furnace blockFurnace = (org.bukkit.block.Furnace) block.getState(); // cast block to furnace block state.
		blockFurnace.setData(state);
		blockFurnace.update();
		p.sendMessage(ChatColor.GREEN + "Level " + lv + " furnace placed!");
		furnaceTrack.put(loc, lv); // add the location and level of furnace to the track map
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		// Only tracked locations get custom handling; untracked furnaces break normally.
		if (e.getBlock().getState() instanceof org.bukkit.block.Furnace) {
			Location loc = e.getBlock().getLocation();
			if (furnaceTrack.containsKey(loc)) { // check if block is our furnace
				// The break is cancelled and the block cleared by hand, so the normal furnace drop
				// is suppressed and only the item built below can drop.
				e.setCancelled(true);
				e.getBlock().setType(Material.AIR);
				ItemStack furnaceItem = new ItemStack(Material.FURNACE);
				ItemMeta meta = furnaceItem.getItemMeta();
				String lv1 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-1.name"));
				String lv2 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-2.name"));
				String lv3 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-3.name"));
				String lv4 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-4.name"));
				String lv5 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-5.name"));
				switch (furnaceTrack.get(loc)) { // name and lore of the dropped item follow the tracked level of the broken furnace
				case 1:
					meta.setDisplayName(lv1);
					meta = setLangLore(meta, "level-1.lore");
					break;
				case 2:
					meta.setDisplayName(lv2);
					meta = setLangLore(meta, "level-2.lore");
					break;
				case 3:
					meta.setDisplayName(lv3);
					meta = setLangLore(meta, "level-3.lore");
					break;
				case 4:
					meta.setDisplayName(lv4);
					meta = setLangLore(meta, "level-4.lore");
					break;
				case 5:
					meta.setDisplayName(lv5);
					meta = setLangLore(meta, "level-5.lore");
					break;
				}
				// Level 0 matches no case, so the item keeps its default meta and drops as an
				// ordinary furnace.
				furnaceItem.setItemMeta(meta);
				// Creative players, and players whose main-hand material name lacks _PICKAXE, get
				// no drop, but the furnace is still removed and untracked.
				if (e.getPlayer().getGameMode() != GameMode.CREATIVE) {
					Material mainHand = e.getPlayer().getInventory().getItemInMainHand().getType();
					if (mainHand.toString().contains("_PICKAXE")) {
						e.getBlock().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), furnaceItem);
					}
				}
				List<String> furnaceList = plugin.configs.getFData().getStringList("furnaces"); // Get list of furnaces already placed.
				// Removal needs the exact string written at placement, e.g. a level-2 furnace at
				// block 10, 64, -3 in world w gives w,10.0,64.0,-3.0,2; List.remove drops only the
				// first equal entry.
				furnaceList.remove(serialize(loc, furnaceTrack.get(loc)));
				if (furnaceList.isEmpty()) {
					plugin.configs.getFData().set("furnaces", null); // remove the key once no furnaces remain
				} else {
					plugin.configs.getFData().set("furnaces", furnaceList);
				}
				plugin.configs.saveData();
				// The map entry is removed last because the lines above still read its level.
				furnaceTrack.remove(loc);
			}
		}
	}
	
	private String serialize(Location loc, int level) {
		// A null location yields a fixed four-field string with no level field.
		if (loc == null) {
			return "world,100,50,100";
		}
		StringBuilder sb = new StringBuilder("");
		sb.append(loc.getWorld().getName());
		sb.append(",");
		// getX, getY and getZ return doubles, so whole-block coordinates are written with a
		// trailing .0.
		sb.append(loc.getX());
		sb.append(",");
		sb.append(loc.getY());
		sb.append(",");
		sb.append(loc.getZ());
		sb.append(",");
		sb.append(level);
		return sb.toString();
	}
	
	private ItemMeta setLangLore(ItemMeta meta, String path) {
		// getStringList gives an empty list when the path is absent, so the item then gets empty
		// lore.
		List<String> lore = plugin.configs.getLang().getStringList(path);
		meta.setLore(lore);
		return meta;
	}
}
