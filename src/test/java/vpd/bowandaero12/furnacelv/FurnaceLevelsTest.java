/*
 * Drives the FurnaceLevels plug-in end to end by scripting player and furnace actions through
 * host.act, or by firing raw events on host.server. Each test then checks several kinds of state.
 * These are the lines the server recorded, the plug-in's in-memory furnace map, the saved
 * furnaces.yml, blocks, dropped items, bob's balance and the packets bob received. The Before
 * method rebuilds host, data and bob for every test. A test that constructs another Main replaces
 * the server mid-test while still using the first bob. Expected texts carry section-sign colour
 * codes, because the host translates the ampersand codes in names given to place.
 */
package vpd.bowandaero12.furnacelv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.comphenix.protocol.events.PacketContainer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test loads the plug-in on a new stand-in server, as the start does, and fires the server's
 * events through its actions. The boosted list is static, so each boosting test has its own place.
 */
public class FurnaceLevelsTest {
	/**
	 * JUnit gives each test an empty root and deletes it afterwards, so files the plug-in writes
	 * never carry over to the next test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Main host;
	private File data;
	private Player bob;

	@Before
	public void enable() throws Exception {
		// Constructing Main makes it Bukkit's current server and enables the plug-in, which writes
		// its files under data.
		host = new Main(folder.getRoot());
		data = new File(folder.getRoot(), "plugins/FurnaceLevels");
		bob = host.player("bob");
	}

	private boolean said(String line) {
		// Matches whole recorded lines only, so a fragment does not count; substring checks go
		// through output.toString(), as the enable tests do.
		return host.server.output.contains(line);
	}

	private YamlConfiguration furnacesFile() throws Exception {
		YamlConfiguration file = new YamlConfiguration();
		// Reads the file from disk on every call, so assertions see what the plug-in last saved
		// rather than its in-memory map.
		file.load(new File(data, "furnaces.yml"));
		return file;
	}

	private Integer level(int x, int y, int z) {
		// Location equality needs the same World object and exact doubles, so the whole-block
		// coordinates here line up with block locations; null means there is no entry at that
		// spot.
		return ((FurnaceLevels) host.plugin).itemhandler.getFurnaceTrack().get(new Location(host.world, x, y, z));
	}

	private Block block(int x, int y, int z) {
		return host.world.getBlockAt(x, y, z);
	}

	private List<String> lore(ItemStack item) {
		return item.getItemMeta().getLore();
	}

	private BigDecimal balance() {
		// Reads bob's single per-UUID balance, which the plug-in's purchases reduce.
		return ((FurnaceLevels) host.plugin).ess.getUser(bob).getMoney();
	}

	// Enable

	@Test
	public void enableCopiesTheBundledFiles() {
		// The root starts empty, so each of these files must have been written while enabling.
		for (String name : Arrays.asList("config.yml", "lang.yml", "furnaces.yml")) {
			assertTrue(name, new File(data, name).isFile());
		}
		// With no older config present, there is no side copy and no outdated warning.
		assertFalse(new File(data, "new-config.yml").exists());
		assertFalse(host.server.output.toString().contains("outdated"));
	}

	@Test
	public void enableKeepsPresentFilesWarnsOnAnOldVersionAndTracksListedFurnaces() throws Exception {
		// Writing these files before a second Main shows that enable leaves an existing config
		// byte for byte as it was. The bundled 1.1 config is written to new-config.yml instead.
		Files.write(new File(data, "config.yml").toPath(), "version: '1.0'\n".getBytes());
		// Each entry reads world,x,y,z,level; this one must load as level 3 at 5, 64, 5.
		Files.write(new File(data, "furnaces.yml").toPath(), "furnaces:\n- world,5.0,64.0,5.0,3\n".getBytes());
		host = new Main(folder.getRoot());
		assertTrue(said("[console] §c[FurnaceLevels] Your configuration file is outdated!"));
		assertEquals("version: '1.0'\n", new String(Files.readAllBytes(new File(data, "config.yml").toPath())));
		assertTrue(new String(Files.readAllBytes(new File(data, "new-config.yml").toPath())).contains("version: '1.1'"));
		assertEquals(Integer.valueOf(3), level(5, 64, 5));

		// The unclosed flow list makes the file invalid YAML; the plug-in must still enable, and a
		// later place must leave the broken file unchanged.
		Files.write(new File(data, "furnaces.yml").toPath(), "furnaces: [world\n".getBytes());
		host = new Main(folder.getRoot());
		host.act("place bob 1 64 1");
		assertEquals("furnaces: [world\n", new String(Files.readAllBytes(new File(data, "furnaces.yml").toPath())));
	}

	// Place

	@Test
	public void placingAPlainFurnaceTracksLevelZero() throws Exception {
		// place sets a north-facing furnace at 1, 64, 1 and fires BlockPlaceEvent with an unnamed
		// furnace item.
		host.act("place bob 1 64 1");
		assertTrue(said("[bob] §aLevel 0 furnace placed!"));
		// Coordinates are saved as doubles, hence "1.0" rather than "1".
		assertEquals(Collections.singletonList("world,1.0,64.0,1.0,0"), furnacesFile().getStringList("furnaces"));
		assertEquals(Integer.valueOf(0), level(1, 64, 1));
		// The facing the host set before the event is still there afterwards, so handling the
		// place does not reset the block's data.
		assertEquals(BlockFace.NORTH, ((org.bukkit.material.Furnace) block(1, 64, 1).data).getFacing());
	}

	@Test
	public void aNamedFurnaceTakesItsLevelOnlyWhenTheNameMatches() throws Exception {
		// The red name for level 9 gets neither a map entry nor a saved line, while the level 5
		// name gets both.
		host.act("place bob 2 64 1 &cLevel 5 Furnace");
		host.act("place bob 3 64 1 &cLevel 9 Furnace");
		assertEquals(Integer.valueOf(5), level(2, 64, 1));
		assertEquals("§cLevel 5 Furnace", block(2, 64, 1).customName);
		assertNull(level(3, 64, 1));
		assertEquals(Collections.singletonList("world,2.0,64.0,1.0,5"), furnacesFile().getStringList("furnaces"));
	}

	// Break

	@Test
	public void breakingWithAPickaxeDropsTheLevelledItem() throws Exception {
		host.act("place bob 1 64 1 &eLevel 2 Furnace");
		host.act("place bob 2 64 1");
		host.act("break bob 1 64 1 WOOD_PICKAXE");
		// The first drop is the level 2 item with its name and lore. Its block turns to air and
		// its entry leaves both the map and the file, while the plain furnace stays.
		ItemStack drop = host.world.drops.get(0);
		assertEquals("§eLevel 2 Furnace", drop.getItemMeta().getDisplayName());
		assertEquals(Collections.singletonList("§7Smelts 3x faster."), lore(drop));
		assertEquals(Material.AIR, block(1, 64, 1).getType());
		assertNull(level(1, 64, 1));
		assertEquals(Collections.singletonList("world,2.0,64.0,1.0,0"), furnacesFile().getStringList("furnaces"));

		host.act("break bob 2 64 1 WOOD_PICKAXE");
		assertFalse(host.world.drops.get(1).getItemMeta().hasDisplayName());
		// Removing the last entry leaves no furnaces key at all, so isSet is false rather than the
		// key holding an empty list.
		assertFalse(furnacesFile().isSet("furnaces"));
	}

	@Test
	public void breakingWithoutAPickaxeOrInCreativeDropsNothing() {
		host.act("place bob 1 64 1 &eLevel 2 Furnace");
		host.act("place bob 2 64 1 &eLevel 2 Furnace");
		// With no tool word, bob's hand is air; the second break keeps the pickaxe but switches to
		// creative. Both still untrack their furnaces.
		host.act("break bob 1 64 1");
		host.act("break bob 2 64 1 WOOD_PICKAXE creative");
		assertTrue(host.world.drops.isEmpty());
		assertNull(level(1, 64, 1));
		assertNull(level(2, 64, 1));
	}

	// Upgrade menu

	@Test
	public void sneakRightClickOpensTheUpgradeMenu() {
		host.act("place bob 1 64 1");
		// open makes bob sneak with an empty hand and right-click; the plug-in cancels the
		// interaction and opens its menu.
		assertTrue(host.act("open bob 1 64 1").isCancelled());
		Inventory menu = bob.openInventory;
		assertEquals("§eUpgrade furnace to level 1?", menu.getName());
		// Slot 2 offers the upgrade, slot 4 shows the current speed and level, and slot 6
		// declines; level 0 offers level 1 for 1000.
		assertEquals(Material.EMERALD_BLOCK, menu.getItem(2).getType());
		assertEquals(Arrays.asList("§5Upgrade your furnace to level 1", "§5for $1000?", "§6Next upgrade: §e2x speed"),
				lore(menu.getItem(2)));
		assertEquals(Arrays.asList("§9Speed: §e1x", "§9Level: §e0"), lore(menu.getItem(4)));
		assertEquals(Material.REDSTONE_BLOCK, menu.getItem(6).getType());
	}

	@Test
	public void theMenuFollowsTheLevelAndAnUntrackedFurnaceOpensAtZero() throws Exception {
		host.act("place bob 1 64 1 &eLevel 2 Furnace");
		host.act("open bob 1 64 1");
		assertEquals(Arrays.asList("§9Speed: §e3x Speed", "§9Level: §e2"), lore(bob.openInventory.getItem(4)));
		host.act("place bob 2 64 1 &cLevel 5 Furnace");
		host.act("open bob 2 64 1");
		assertEquals("§eLevel 5 Furnace", bob.openInventory.getName());
		// At level 5, the title is the item's name and slot 2 holds obsidian instead of the
		// emerald upgrade offer.
		assertEquals(Material.OBSIDIAN, bob.openInventory.getItem(2).getType());

		// setType makes a furnace without any place event, so it starts untracked.
		block(3, 64, 1).setType(Material.FURNACE);
		host.act("open bob 3 64 1");
		assertEquals("§eUpgrade furnace to level 1?", bob.openInventory.getName());
		assertEquals(Integer.valueOf(0), level(3, 64, 1));
		// Opening it tracks it at level 0 in memory only; the file still holds just the two placed
		// furnaces.
		assertEquals(2, furnacesFile().getStringList("furnaces").size());
	}

	@Test
	public void aBurningFurnaceRefusesHurtsInSurvivalAndPushes() {
		host.act("place bob 1 64 1");
		// Lights the furnace with coal under a log and 1000 ticks of burn time.
		host.act("burn 1 64 1 COAL LOG 1000");
		host.act("open bob 1 64 1");
		assertNull(bob.openInventory);
		assertTrue(said("[bob] §cYou can't upgrade furnaces while they're burning!"));
		assertTrue(said("[bob] takes 0.1 damage"));
		// bob stands at 0, 64, 0 by default, so this push points from the furnace at 1, 64, 1 back
		// towards him.
		assertTrue(said("[bob] is pushed -0.1,0.2,-0.1"));

		// Clearing the output makes the creative run's checks see only its own lines.
		host.server.output.clear();
		bob.gameMode = GameMode.CREATIVE;
		host.act("open bob 1 64 1");
		assertFalse(said("[bob] takes 0.1 damage"));
		assertTrue(said("[bob] is pushed -0.1,0.2,-0.1"));
	}

	@Test
	public void nothingOpensWithoutSneakingOrWithAnItemInHand() {
		host.act("place bob 1 64 1");
		// Raw events skip act's setup, so each call tests one condition: not sneaking, then
		// sneaking while holding coal.
		bob.sneaking = false;
		host.server.callEvent(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_BLOCK, block(1, 64, 1)));
		bob.sneaking = true;
		bob.mainHand = new ItemStack(Material.COAL);
		host.server.callEvent(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_BLOCK, block(1, 64, 1)));
		assertNull(bob.openInventory);
	}

	// Buying a level

	@Test
	public void yesBuysTheNextLevel() throws Exception {
		host.act("place bob 1 64 1");
		// 1500 covers the 1000 price shown in the menu and leaves 500.
		host.act("money bob 1500");
		host.act("perm bob furnacelevels.upgrade.1");
		host.act("open bob 1 64 1");
		assertTrue(host.act("click bob 2").isCancelled());
		assertTrue(said("[bob] §aPurchase successful!"));
		assertEquals(new BigDecimal(500), balance());
		assertEquals(Integer.valueOf(1), level(1, 64, 1));
		assertEquals(Collections.singletonList("world,1.0,64.0,1.0,1"), furnacesFile().getStringList("furnaces"));
	}

	@Test
	public void yesRefusesWithoutMoneyPermissionOrAnOpenedMenu() throws Exception {
		host.act("place bob 1 64 1");
		// 999 is one short of the price, and no permission is granted yet, so the first click
		// fails on permission.
		host.act("money bob 999");
		host.act("open bob 1 64 1");
		Inventory menu = bob.openInventory;
		host.act("click bob 2");
		assertTrue(said("[bob] §cYou cannot upgrade furnaces to this level!"));

		// The wildcard node passes the permission check, so the next click fails only on money,
		// and nothing is charged or upgraded.
		host.act("perm bob furnacelevels.upgrade.*");
		host.act("open bob 1 64 1");
		host.act("click bob 2");
		assertTrue(said("[bob] §cYou cannot afford this!"));
		assertEquals(new BigDecimal(999), balance());
		assertEquals(Integer.valueOf(0), level(1, 64, 1));

		// A hand-made click on the first menu, fired without act, gets the plug-in's error reply.
		host.server.callEvent(new InventoryClickEvent(bob, menu, menu.getItem(2)));
		assertTrue(said("[bob] §cError! Please try again."));
	}

	@Test
	public void noClosesTheMenuAndOnlyMenuClicksAreCancelled() {
		host.act("place bob 1 64 1");
		host.act("open bob 1 64 1");
		// Slot 6 closes the menu, and the click is cancelled.
		assertTrue(host.act("click bob 6").isCancelled());
		assertNull(bob.openInventory);
		host.act("view bob 1 64 1");
		// A furnace's own inventory opened with view is not the plug-in's menu, so a click there
		// stays uncancelled.
		assertFalse(host.act("click bob 0").isCancelled());
	}

	// Faster smelting

	@Test
	public void aLevelledFurnaceSmeltsFasterAndViewersSeeTheFuelBar() {
		// The boosting tests use x 10 to 13 only.
		host.act("place bob 10 64 1 &6Level 3 Furnace");
		host.act("view bob 10 64 1");
		host.act("burn 10 64 1 COAL LOG 1000");
		host.act("burn 10 64 1 COAL LOG 1000");
		// Lighting the same furnace twice still leaves a single scheduled task.
		assertEquals(1, host.server.tasks.size());
		host.act("tick");
		// The host's tick advances nothing but tasks, so the boost alone moved burn time from 1000
		// to 997 and cook time from 0 to 3.
		assertEquals(997, block(10, 64, 1).burnTime);
		assertEquals(3, block(10, 64, 1).cookTime);
		// bob, viewing the furnace, gets two window data packets: property 1 set to 1600, then
		// property 0 set to the new burn time.
		List<Integer> expected = Arrays.asList(bob.windowId, 1, 1600, bob.windowId, 0, 997);
		assertEquals(expected, Arrays.asList(packet(0, 0), packet(0, 1), packet(0, 2), packet(1, 0), packet(1, 1),
				packet(1, 2)));
	}

	private Integer packet(int index, int field) {
		// index counts every packet bob received in this test, in the order sent.
		return ((PacketContainer) bob.packets.get(index)).getIntegers().read(field);
	}

	@Test
	public void theBoostHoldsTheCookTimeAndEndsWithTheBurnTheItemOrTheFurnace() {
		host.act("place bob 11 64 1 &6Level 3 Furnace");
		host.act("burn 11 64 1 COAL LOG 2");
		// With only 2 ticks of burn, one tick moves cook time from 198 to 199 and burn time to 1,
		// and the task then ends itself.
		block(11, 64, 1).cookTime = 198;
		host.act("tick");
		assertEquals(199, block(11, 64, 1).cookTime);
		assertEquals(1, block(11, 64, 1).burnTime);
		assertTrue(host.server.tasks.isEmpty());

		// A smelt event on the still-burning furnace starts a new task.
		host.act("smelt 11 64 1");
		assertEquals(1, host.server.tasks.size());
		// Emptying the input slot ends the task on the next tick without touching burn time.
		block(11, 64, 1).inventory.setItem(0, null);
		host.act("tick");
		assertTrue(host.server.tasks.isEmpty());
		assertEquals(1, block(11, 64, 1).burnTime);

		host.act("burn 11 64 1 COAL LOG 1000");
		// Breaking the lit furnace and ticking removes its task; placing and lighting it again
		// starts exactly one.
		host.act("break bob 11 64 1");
		host.act("tick");
		host.act("place bob 11 64 1 &6Level 3 Furnace");
		host.act("burn 11 64 1 COAL LOG 1000");
		assertEquals(1, host.server.tasks.size());

		host.act("place bob 12 64 1");
		host.act("burn 12 64 1 COAL LOG 1000");
		block(13, 64, 1).setType(Material.FURNACE);
		host.act("burn 13 64 1 COAL LOG 1000");
		// A level 0 furnace and an untracked one get no task.
		assertEquals(1, host.server.tasks.size());
		// The server prints this phrase when a handler throws, so its absence means every handler
		// returned normally.
		assertFalse(host.server.output.toString().contains("Could not pass"));
	}
}
