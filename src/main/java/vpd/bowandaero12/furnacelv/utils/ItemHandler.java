/*
 * Tracks levelled furnaces. A placed furnace takes its level from the item's display name, matched
 * against the level names in lang.yml, and breaking a tracked furnace drops an item named for its
 * level. furnaceTrack maps block location to level and is shared with the upgrade menu.
 * furnaces.yml mirrors it as strings built by serialize, which registerFurnaces parses back at
 * startup; every change updates both, and list entries are found by exact string match.
 */
package vpd.bowandaero12.furnacelv.utils;

import java.util.ArrayList;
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

import vpd.bowandaero12.furnacelv.FurnaceLevels;

public class ItemHandler implements Listener{

	private FurnaceLevels plugin;
	
	public ItemHandler(FurnaceLevels plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Maps block location to level, 0 to 5. LevelMenu reads and updates this same map.
	 */
	public Map<Location, Integer> furnaceTrack = new HashMap<>();
	
	public Map<Location, Integer> getFurnaceTrack(){
		return furnaceTrack;
	}
	
	public void registerFurnaces() {
		for (String s : plugin.configs.getFData().getStringList("furnaces")) {
			// Each entry has the form world,x,y,z,level; for example, world,10.0,64.0,-3.0,2 puts
			// level 2 at that block.
			String[] coordsSplit = s.split(",");
			Location loc = new Location(Bukkit.getServer().getWorld(coordsSplit[0]), Double.parseDouble(coordsSplit[1]),
					Double.parseDouble(coordsSplit[2]), Double.parseDouble(coordsSplit[3]));
			int lv = Integer.parseInt(coordsSplit[4]);
			furnaceTrack.put(loc, lv);
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		if(e.getBlock().getType() != Material.FURNACE) {
			return;
		}
		MaterialData state = e.getBlock().getState().getData();
		Furnace furnace = (Furnace) state;
		BlockFace face = furnace.getFacing();
		Location loc = e.getBlockPlaced().getLocation();
		ItemStack item = e.getItemInHand();
		List<String> furnaceList = plugin.configs.getFData().getStringList("furnaces");
		
		// An unnamed furnace item becomes level 0. A named one is checked against each level name
		// in turn, and the first match wins.
		if(e.getItemInHand().getItemMeta().hasDisplayName()) {
			
			// The names use & colour codes in lang.yml and are translated so they compare equal to
			// the item's coloured name.
			String lv1 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-1.name"));
			String lv2 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-2.name"));
			String lv3 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-3.name"));
			String lv4 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-4.name"));
			String lv5 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-5.name"));
			
			//Does item have display name matching lv 1? (Level 1 Furnace)
			if(e.getItemInHand().getItemMeta().getDisplayName().equals(lv1)) {
				furnaceList.add(serialize(loc, 1));
				placeFurnace(loc, e.getPlayer(), lv1, face, 1);
			}else if(item.getItemMeta().getDisplayName().equals(lv2)) {
				furnaceList.add(serialize(loc, 2));
				placeFurnace(loc, e.getPlayer(), lv2, face, 2);
			}else if(item.getItemMeta().getDisplayName().equals(lv3)) {
				furnaceList.add(serialize(loc, 3));
				placeFurnace(loc, e.getPlayer(), lv3, face, 3);
			}else if(item.getItemMeta().getDisplayName().equals(lv4)) {
				furnaceList.add(serialize(loc, 4));
				placeFurnace(loc, e.getPlayer(), lv4, face, 4);
			}else if(item.getItemMeta().getDisplayName().equals(lv5)) {
				furnaceList.add(serialize(loc, 5));
				placeFurnace(loc, e.getPlayer(), lv5, face, 5);
			}
			
			// A name that matches no level adds nothing, so the list is written back unchanged and
			// the furnace stays untracked.
			plugin.configs.getFData().set("furnaces", furnaceList);
			plugin.configs.saveData();
		}else {
			placeFurnace(loc, e.getPlayer(), null, face, 0);
			furnaceList.add(serialize(loc, 0));
			plugin.configs.getFData().set("furnaces", furnaceList);
			plugin.configs.saveData();
		}
	}
	
	/**
	 * Re-sets the block, restores the facing read from the placed block, and applies the level
	 * name as the furnace's custom name when one is given. It then records the level in
	 * furnaceTrack.
	 */
	private void placeFurnace(Location loc, Player p, String name, BlockFace face, int lv) {
		//Set block to furnace material
		Block block = loc.getBlock();
		block.setType(Material.FURNACE);
		MaterialData state = block.getState().getData();
		Furnace furnace = (Furnace)state;
		furnace.setFacingDirection(face);
		org.bukkit.block.Furnace blockFurnace = (org.bukkit.block.Furnace)block.getState();
		blockFurnace.setData(state);
		if(name != null) {
			blockFurnace.setCustomName(name);
		}
		// The block state is a snapshot, so the facing and name reach the world only through
		// update.
		blockFurnace.update();
		p.sendMessage(ChatColor.GREEN + "Level " + lv + " furnace placed!");
		furnaceTrack.put(loc, lv);
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		if(e.getBlock().getType() != Material.FURNACE && e.getBlock().getType() != Material.BURNING_FURNACE) {
			return;
		}
		Location loc = e.getBlock().getLocation();
		if(furnaceTrack.containsKey(loc)) {
			// The break is cancelled and the block cleared by hand, so the level item replaces the
			// normal drop.
			e.setCancelled(true);
			e.getBlock().setType(Material.AIR);
			//Furnace should drop (level) furnace
			ItemStack furnaceItem = new ItemStack(Material.FURNACE);
			ItemMeta meta = furnaceItem.getItemMeta();
			
			String lv1 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-1.name"));
			String lv2 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-2.name"));
			String lv3 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-3.name"));
			String lv4 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-4.name"));
			String lv5 = ChatColor.translateAlternateColorCodes('&', plugin.configs.getLang().getString("level-5.name"));
			
			switch(furnaceTrack.get(loc)) {
				case 0: { break;} //No override for level 0
				case 1: {
					meta.setDisplayName(lv1);
					meta = setLangLore(meta, "level-1.lore");
					break;
				}
				case 2: {
					meta.setDisplayName(lv2);
					meta = setLangLore(meta, "level-2.lore");
					break;
				}
				case 3: {
					meta.setDisplayName(lv3);
					meta = setLangLore(meta, "level-3.lore");
					break;
				}
				case 4: {
					meta.setDisplayName(lv4);
					meta = setLangLore(meta, "level-4.lore");
					break;
				}
				case 5: {
					meta.setDisplayName(lv5);
					meta = setLangLore(meta, "level-5.lore");
					break;
				}
			}
			furnaceItem.setItemMeta(meta);
			// Only players outside creative who hold a pickaxe get the item. Any material whose
			// name contains _PICKAXE counts.
			if(e.getPlayer().getGameMode() != GameMode.CREATIVE) {
				Material mainHand = e.getPlayer().getInventory().getItemInMainHand().getType();
				if (mainHand.toString().contains("_PICKAXE")) {
					e.getBlock().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), furnaceItem);
				}
			}
			List<String> furnaceList = plugin.configs.getFData().getStringList("furnaces");
			// This is serialized while the level is still in the map, so it must run before the
			// map entry is removed at the end.
			furnaceList.remove(serialize(loc, furnaceTrack.get(loc)));
			if(furnaceList.isEmpty()) {
				// Setting null removes the key instead of storing an empty list.
				plugin.configs.getFData().set("furnaces", null);
			}else {
				plugin.configs.getFData().set("furnaces", furnaceList);
			}
			plugin.configs.saveData();
			furnaceTrack.remove(loc);
		}
	}
	
	/**
	 * Produces the format that registerFurnaces parses. Block locations give whole-number doubles
	 * such as 64.0, and the exact text matters because list removal compares strings.
	 */
	public String serialize(Location loc, int level) {
		if(loc == null) {
			return "world,100,50,100";
		}
		return loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + level;
	}
	
	/**
	 * Translates & codes on each lore line. A missing path gives an empty lore.
	 */
	private ItemMeta setLangLore(ItemMeta meta, String path) {
		List<String> lore = new ArrayList<>();
		for(String s : plugin.configs.getLang().getStringList(path)) {
			s = ChatColor.translateAlternateColorCodes('&', s);
			lore.add(s);
		}
		meta.setLore(lore);
		return meta;
	}
}
