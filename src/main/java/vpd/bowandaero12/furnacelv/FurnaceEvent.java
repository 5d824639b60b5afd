/*
 * Speeds up furnaces that have an upgrade level by running a per-tick task for each boosted
 * furnace. Smelt and burn events look up the block's level in the plugin's furnace track and pass
 * it, with the current fuel type, to runFurnace, which turns the level into a configured
 * ticks-per-tick value. Each tick the task adds extra progress to the cook time and drains the
 * burn time by the same extra amount, then sends fuel bar updates to anyone viewing the furnace. A
 * shared static list of block positions keeps to one task per furnace, and the task removes its
 * entry whenever it stops, so a later event can start a new one.
 */
package vpd.bowandaero12.furnacelv;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.BlockVector;

public class FurnaceEvent implements Listener {
    /**
     * Block positions of furnaces that have a running boost task; it is static, so all instances
     * share it, and an entry is added before a task starts and removed by that task when it
     * cancels.
     */
    private static List<BlockVector> boosted = new ArrayList<>();
    private FurnaceLevels plugin;

    public FurnaceEvent(FurnaceLevels plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSmelt(FurnaceSmeltEvent event) {
        // The fuel slot can be empty after the last item was used, and then nothing is boosted. A
        // furnace the plug-in doesn't track burns at level 0, unboosted.
        if (((Furnace)event.getBlock().getState()).getInventory().getFuel() != null) {
            runFurnace(event.getBlock(), ((Furnace)event.getBlock().getState()).getInventory().getFuel().getType(), this.plugin.itemhandler.getFurnaceTrack().getOrDefault(event.getBlock().getLocation(), 0));
        }
    }

    @EventHandler
    public void onFurnace(FurnaceBurnEvent event) {
        // Fires when the furnace takes a new piece of fuel, so a task that stopped when burn time
        // ran out is started again here.
        runFurnace(event.getBlock(), event.getFuel().getType(), this.plugin.itemhandler.getFurnaceTrack().getOrDefault(event.getBlock().getLocation(), 0));
    }

    /**
     * Maps levels 1 to 5 to their configured extra speed and any other level, including the
     * untracked default 0, to 0, which makes runFurnace do nothing.
     */
    private short getTicks(int level)
    {
        switch (level)
        {
            case 1:
                return (short) this.plugin.configs.getConfig().getInt("upgrades.level-1.ticks-per-tick");
            case 2:
                return (short) this.plugin.configs.getConfig().getInt("upgrades.level-2.ticks-per-tick");
            case 3:
                return (short) this.plugin.configs.getConfig().getInt("upgrades.level-3.ticks-per-tick");
            case 4:
                return (short) this.plugin.configs.getConfig().getInt("upgrades.level-4.ticks-per-tick");
            case 5:
                return (short) this.plugin.configs.getConfig().getInt("upgrades.level-5.ticks-per-tick");
            default:
                return 0;
        }
    }

    /**
     * Starts at most one repeating task per furnace position; the fuel type is only used to size
     * the fuel bar sent to viewers.
     */
    public void runFurnace(final Block block, final Material burning, int level) {
        final short speedUp = getTicks(level);
        if (speedUp == 0)
            return;
        // A second event for a furnace that is already boosted adds nothing, so events firing on
        // every smelt do not stack tasks.
        if (!boosted.contains(block.getLocation().toVector().toBlockVector())) {
            boosted.add(block.getLocation().toVector().toBlockVector());
            new BukkitRunnable() {
                public void run() {
                    Furnace furnace;
                    try {
                        // If the block is no longer a furnace, the task stops at once and frees
                        // its entry for a furnace placed there later.
                        furnace = (Furnace) block.getState();
                    } catch (ClassCastException e) {
                        boosted.remove(block.getLocation().toVector().toBlockVector());
                        cancel();
                        return;
                    }
                    // The boost only runs while an item is being smelted and the furnace still has
                    // progress or fuel; otherwise the task ends.
                    if (furnace.getInventory().getSmelting() != null && furnace.getInventory().getSmelting().getType() != Material.AIR && (furnace.getCookTime() > 0 || furnace.getBurnTime() > 0)) {
                        // The furnace itself still moves each value by one per tick, so the task
                        // adds only speedUp minus 1; with speedUp 4, cook time 50 becomes 53 here
                        // and 54 after the furnace's own step, 4 per tick in total.
                        short burnTime = (short) (furnace.getBurnTime() - speedUp + 1);
                        short cookTime = (short) (furnace.getCookTime() + speedUp - 1);
                        // Cook time above 200 is held at 199 so the furnace's own step finishes
                        // the item rather than the value running past the end.
                        if (cookTime > 200) {
                            furnace.setCookTime((short) 199);
                        } else {
                            furnace.setCookTime(cookTime);
                        }
                        // When the extra drain would pass zero, burn time is left at 1 so the
                        // furnace spends its last tick itself, and the task stops until the next
                        // burn event.
                        if (burnTime < 0) {
                            furnace.setBurnTime((short) 1);
                            furnace.update();
                            boosted.remove(block.getLocation().toVector().toBlockVector());
                            cancel();
                            return;
                        }
                        furnace.setBurnTime(burnTime);
                        furnace.update();
                        // Keep the viewers' fuel bar in step with the boosted burn time
                        if (furnace.getInventory().getViewers().size() > 0) {
                            // The window id is taken from the first viewer's open container and
                            // used for every viewer.
                            int windowID = ((CraftPlayer) furnace.getInventory().getViewers().get(0)).getHandle().activeContainer.windowId;
                            // Window property 1 carries the full burn time of the fuel, the scale
                            // of the flame bar.
                            PacketContainer max = new PacketContainer(PacketType.Play.Server.WINDOW_DATA);
                            max.getIntegers().writeDefaults();
                            max.getIntegers().write(0, windowID);
                            max.getIntegers().write(1, 1);
                            max.getIntegers().write(2, getBurnTime(burning));
                            // Window property 0 carries the remaining burn time, so the flame
                            // shrinks at the boosted rate.
                            PacketContainer current = new PacketContainer(PacketType.Play.Server.WINDOW_DATA);
                            current.getIntegers().writeDefaults();
                            current.getIntegers().write(0, windowID);
                            current.getIntegers().write(1, 0);
                            current.getIntegers().write(2, (int) burnTime);
                            try {
                                for (HumanEntity human : furnace.getInventory().getViewers()) {
                                    plugin.protocolManager.sendServerPacket((Player) human, max);
                                    plugin.protocolManager.sendServerPacket((Player) human, current);
                                }
                            } catch (InvocationTargetException e) {
                                throw new RuntimeException("Cannot receive packet.", e);
                            }
                        }
                    } else {
                        // Freeing the entry here lets the next smelt or burn event start a fresh
                        // task once smelting resumes.
                        boosted.remove(block.getLocation().toVector().toBlockVector());
                        cancel();
                    }
                }
            }.runTaskTimer(this.plugin, 1L, 1L);
        }
    }

    /**
     * Gives the number of ticks a piece of each fuel burns for, used only as the full length of
     * the viewers' fuel bar.
     */
    private static int getBurnTime(Material fuel) {
        switch (fuel) {
            case LAVA_BUCKET:
                return 20000;
            case COAL_BLOCK:
                return 16000;
            case BLAZE_ROD:
                return 2400;
            case COAL:
                return 1600;
            case WOOD:
            case LOG:
            case LOG_2:
            case WOOD_PLATE:
            case WOOD_STAIRS:
            case JUKEBOX:
            case NOTE_BLOCK:
            case BOOKSHELF:
            case LADDER:
            case CHEST:
            case TRAPPED_CHEST:
            case DAYLIGHT_DETECTOR:
            case DAYLIGHT_DETECTOR_INVERTED:
            case WORKBENCH:
            case FENCE:
            case FENCE_GATE:
            case SPRUCE_WOOD_STAIRS:
            case BIRCH_WOOD_STAIRS:
            case JUNGLE_WOOD_STAIRS:
            case DARK_OAK_STAIRS:
            case ACACIA_STAIRS:
            case TRAP_DOOR:
            case HUGE_MUSHROOM_1:
            case HUGE_MUSHROOM_2:
            case SPRUCE_FENCE_GATE:
            case BIRCH_FENCE_GATE:
            case JUNGLE_FENCE_GATE:
            case DARK_OAK_FENCE_GATE:
            case ACACIA_FENCE_GATE:
            case SPRUCE_FENCE:
            case BIRCH_FENCE:
            case JUNGLE_FENCE:
            case DARK_OAK_FENCE:
            case ACACIA_FENCE:
            case BOW:
            case FISHING_ROD:
            case WOOD_DOUBLE_STEP:
            case STANDING_BANNER:
            case WALL_BANNER:
            case BANNER:
                return 300;
            case BOAT:
            case BOAT_SPRUCE:
            case BOAT_BIRCH:
            case BOAT_JUNGLE:
            case BOAT_ACACIA:
            case BOAT_DARK_OAK:
                return 400;
            case WOOD_STEP:
                return 150;
            case BOWL:
            case WOOD_BUTTON:
            case SAPLING:
            case WOOL:
                return 100;
            case CARPET:
                return 67;
            case STICK:
                return 100;
            case WOODEN_DOOR:
            case WOOD_DOOR:
            case SPRUCE_DOOR:
            case BIRCH_DOOR:
            case JUNGLE_DOOR:
            case ACACIA_DOOR:
            case DARK_OAK_DOOR:
            case SPRUCE_DOOR_ITEM:
            case BIRCH_DOOR_ITEM:
            case JUNGLE_DOOR_ITEM:
            case ACACIA_DOOR_ITEM:
            case DARK_OAK_DOOR_ITEM:
            case WOOD_PICKAXE:
            case WOOD_AXE:
            case WOOD_HOE:
            case WOOD_SWORD:
            case WOOD_SPADE:
            case SIGN:
            case SIGN_POST:
                return 200;
        }
        // Any fuel not listed is treated as burning for 1600 ticks, the same as coal.
        return 1600;
    }
}
