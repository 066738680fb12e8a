/*
 * Builds chest-style inventory menus that show a player's kill counts, read from the plugin's
 * stats manager. openMainGUI lays out a summary book, the player's own head and three category
 * icons. openCategoryGUI maps a category name to a fixed list of entity types and places one icon
 * per type with its kill total. Both menus are 54 slots with a close barrier at slot 49, and both
 * build icons through createItem, which turns '&' color codes in names and lore into display
 * colors. Entity icons also pass through getMaterialForEntity and formatEntityName.
 */
package belvavex.mobStatus.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.models.PlayerStats;
import belvavex.mobStatus.utils.ColorUtil;

public class StatsGUI {
    private final MobStatus plugin;
    private static final String GUI_TITLE = "Monster Hunting Statistics";
    /**
     * Six rows of nine slots, so valid indexes run 0 to 53; every slot used below has to stay
     * inside that range.
     */
    private static final int GUI_SIZE = 54; // Double chest size
    
    // Material types for GUI items
    private static final Material SUMMARY_ICON = Material.BOOK;
    private static final Material ANIMALS_ICON = Material.BEEF;
    /**
     * These icons are the same heads that getMaterialForEntity gives zombies and the ender dragon.
     */
    private static final Material MONSTERS_ICON = Material.ZOMBIE_HEAD;
    private static final Material BOSSES_ICON = Material.DRAGON_HEAD;
    
    public StatsGUI(MobStatus plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Stats are fetched once per opening, so the totals shown are the values at the moment the
     * menu is built.
     */
    public void openMainGUI(Player player) {
        // A null holder means the menu is not tied to any block or entity.
        Inventory gui = Bukkit.createInventory(null, GUI_SIZE, GUI_TITLE);
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        
        // Summary item (center top)
        ItemStack summaryItem = createItem(SUMMARY_ICON, "&b&lHunting Statistics", 
            Arrays.asList(
                "&7Total Monsters Slain: &f" + stats.getTotalKills(),
                "",
                "&7Click a category below to",
                "&7see detailed statistics"
            ));
        // Slot 4 is the middle of the top row, which covers columns 0 to 8.
        gui.setItem(4, summaryItem);
        
        // Player Stats (right top)
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        // The cast holds because a PLAYER_HEAD item's meta is a SkullMeta, and setting the owning
        // player makes the head show that player's skin.
        SkullMeta meta = (SkullMeta) playerHead.getItemMeta();
        meta.setOwningPlayer(player);
        meta.setDisplayName(ColorUtil.translateColorCodes("&6&lYour Stats"));
        List<String> lore = new ArrayList<>();
        lore.add(ColorUtil.translateColorCodes("&7Name: &f" + player.getName()));
        lore.add(ColorUtil.translateColorCodes("&7Total Kills: &f" + stats.getTotalKills()));
        // These lore lines are colored by hand rather than through createItem, so any new line
        // here needs its own translateColorCodes call.
        lore.add("");
        lore.add(ColorUtil.translateColorCodes("&7Click to see your detailed stats"));
        meta.setLore(lore);
        playerHead.setItemMeta(meta);
        // Slot 8 is the right end of the top row.
        gui.setItem(8, playerHead);
        
        // Animals
        ItemStack animalsItem = createItem(ANIMALS_ICON, "&a&lAnimals", 
            Collections.singletonList("&7Click to view animal kills"));
        // Slots 20, 22 and 24 sit in the third row, one gap apart and centered on slot 22.
        gui.setItem(20, animalsItem);
        
        // Monsters
        ItemStack monstersItem = createItem(MONSTERS_ICON, "&c&lMonsters", 
            Collections.singletonList("&7Click to view monster kills"));
        gui.setItem(22, monstersItem);
        
        // Bosses
        ItemStack bossesItem = createItem(BOSSES_ICON, "&4&lBosses", 
            Collections.singletonList("&7Click to view boss kills"));
        gui.setItem(24, bossesItem);
        
        // Close button (bottom center)
        ItemStack closeItem = createItem(Material.BARRIER, "&c&lClose", 
            Collections.singletonList("&7Click to close this menu"));
        // Slot 49 is the middle of the bottom row, and the category menus put their close button
        // in the same slot.
        gui.setItem(49, closeItem);
        
        player.openInventory(gui);
    }
    
    /**
     * Uppercasing makes the match case-insensitive, so "animals" and "Animals" both select the
     * animal list. An unrecognized name reopens the main menu instead of building an empty one.
     */
    public void openCategoryGUI(Player player, String category) {
        // Determine which entities to show based on category
        List<EntityType> entitiesToShow = new ArrayList<>();
        String title = "";
        
        switch (category.toUpperCase()) {
            case "ANIMALS":
                title = "Animal Kills";
                entitiesToShow = Arrays.asList(
                    EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN, 
                    EntityType.RABBIT, EntityType.WOLF, EntityType.HORSE, EntityType.LLAMA,
                    EntityType.FOX, EntityType.PANDA, EntityType.POLAR_BEAR
                );
                break;
            case "MONSTERS":
                title = "Monster Kills";
                entitiesToShow = Arrays.asList(
                    EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER, EntityType.SPIDER, 
                    EntityType.ENDERMAN, EntityType.WITCH, EntityType.SLIME, EntityType.GHAST,
                    EntityType.BLAZE, EntityType.MAGMA_CUBE, EntityType.CAVE_SPIDER,
                    EntityType.SILVERFISH, EntityType.STRAY, EntityType.HUSK, EntityType.PHANTOM
                );
                break;
            case "BOSSES":
                title = "Boss Kills";
                entitiesToShow = Arrays.asList(
                    EntityType.ENDER_DRAGON, EntityType.WITHER, EntityType.ELDER_GUARDIAN,
                    EntityType.WARDEN
                );
                break;
            default:
                // If invalid category, default to main GUI
                openMainGUI(player);
                return;
        }
        
        // Create the inventory
        Inventory gui = Bukkit.createInventory(null, GUI_SIZE, title);
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        
        // Add entity items
        int slot = 10;
        for (EntityType entityType : entitiesToShow) {
            int totalKills = stats.getTotalKillsForType(entityType);
            ItemStack entityItem = createEntityItem(entityType, totalKills);
            
            // If we're at the edge of a row, skip to the next row
            if (slot % 9 == 8) {
                slot += 2;
            }
            
            gui.setItem(slot++, entityItem);
        }
        
        // Back button
        ItemStack backItem = createItem(Material.ARROW, "&6&lBack", 
            Collections.singletonList("&7Return to main menu"));
        // Slot 45 is the bottom-left corner.
        gui.setItem(45, backItem);
        
        // Close button
        ItemStack closeItem = createItem(Material.BARRIER, "&c&lClose", 
            Collections.singletonList("&7Click to close this menu"));
        gui.setItem(49, closeItem);
        
        player.openInventory(gui);
    }
    
    /**
     * The name comes from the enum constant, so POLAR_BEAR is shown as "Polar Bear" in the &e
     * color.
     */
    private ItemStack createEntityItem(EntityType entityType, int totalKills) {
        Material material = getMaterialForEntity(entityType);
        String entityName = formatEntityName(entityType.name());
        
        return createItem(material, "&e" + entityName, Arrays.asList(
            "&7Total Kills: &f" + totalKills,
            "",
            "&7Click for detailed breakdown"
        ));
    }
    
    /**
     * Shared icon builder: the name and each lore line are color-translated, and the lore keeps
     * its order.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        
        meta.setDisplayName(ColorUtil.translateColorCodes(name));
        
        // Convert lore strings with color codes
        List<String> coloredLore = lore.stream()
                .map(ColorUtil::translateColorCodes)
                .collect(Collectors.toList());
        meta.setLore(coloredLore);
        
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Any type without a case falls back to BONE, which WOLF also uses, so an unmapped mob shows
     * the same icon as a wolf.
     */
    private Material getMaterialForEntity(EntityType entityType) {
        switch (entityType) {
            case ZOMBIE:
                return Material.ZOMBIE_HEAD;
            case SKELETON:
                return Material.SKELETON_SKULL;
            case CREEPER:
                return Material.CREEPER_HEAD;
            case WITHER_SKELETON:
                return Material.WITHER_SKELETON_SKULL;
            case ENDER_DRAGON:
                return Material.DRAGON_HEAD;
            case WITHER:
                // The wither reuses the wither skeleton skull, so the two types look the same.
                return Material.WITHER_SKELETON_SKULL;
            case SPIDER:
                return Material.SPIDER_EYE;
            case CAVE_SPIDER:
                return Material.FERMENTED_SPIDER_EYE;
            case BLAZE:
                return Material.BLAZE_ROD;
            case GHAST:
                return Material.GHAST_TEAR;
            case SLIME:
                return Material.SLIME_BALL;
            case MAGMA_CUBE:
                return Material.MAGMA_CREAM;
            case WITCH:
                return Material.BREWING_STAND;
            case GUARDIAN:
                return Material.PRISMARINE_CRYSTALS;
            case ELDER_GUARDIAN:
                return Material.PRISMARINE_SHARD;
            case ENDERMAN:
                return Material.ENDER_PEARL;
            case SHULKER:
                return Material.SHULKER_SHELL;
            case PHANTOM:
                return Material.PHANTOM_MEMBRANE;
            case WARDEN:
                return Material.SCULK_CATALYST;
            case COW:
                return Material.BEEF;
            case PIG:
                return Material.PORKCHOP;
            case SHEEP:
                return Material.WHITE_WOOL;
            case CHICKEN:
                return Material.CHICKEN;
            case RABBIT:
                return Material.RABBIT_HIDE;
            case WOLF:
                return Material.BONE;
            case HORSE:
                return Material.SADDLE;
            case LLAMA:
                return Material.LEAD;
            case FOX:
                return Material.SWEET_BERRIES;
            case PANDA:
                return Material.BAMBOO;
            case POLAR_BEAR:
                return Material.ICE;
            default:
                return Material.BONE; // Default icon for unknown mobs
        }
    }
    
    /**
     * capitalizeNext starts true, is set again after each space and is cleared only by a letter,
     * so the first letter of each word is uppercased even when a non-letter comes before it.
     */
    private String formatEntityName(String name) {
        // Convert "ZOMBIE" to "Zombie", "SKELETON_HORSE" to "Skeleton Horse", etc.
        name = name.toLowerCase().replace("_", " ");
        StringBuilder formatted = new StringBuilder();
        boolean capitalizeNext = true;
        
        for (char c : name.toCharArray()) {
            if (capitalizeNext && Character.isLetter(c)) {
                formatted.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else if (c == ' ') {
                formatted.append(c);
                capitalizeNext = true;
            } else {
                formatted.append(c);
            }
        }
        
        return formatted.toString();
    }
}
