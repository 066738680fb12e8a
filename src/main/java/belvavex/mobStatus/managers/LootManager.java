/*
 * Builds loot tables from the plugin config's "loot" section, one map keyed by entity type and one
 * keyed by tier name, and rolls them to produce a mob's item drops. The constructor loads the
 * tables straight away and keeps the tier manager it is given at that moment, so it needs the
 * plugin's managers to be set up first. generateDrops appends an entity-type roll and then a tier
 * roll, scaling the tier roll by the tier's drop multiplier when the tier manager knows that tier.
 * reload empties both maps and reads the config again.
 */
package belvavex.mobStatus.managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.models.LootTable;
import belvavex.mobStatus.models.MobTier;
import belvavex.mobStatus.utils.ColorUtil;

/**
 * Manager for loot tables and drops
 */
public class LootManager {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    private final TierManager tierManager;
    
    /**
     * Filled only from the "entities" config section; the built-in defaults add nothing here.
     */
    private final Map<EntityType, LootTable> entityLootTables = new HashMap<>();
    /**
     * Keys are the raw config keys, so generateDrops only finds a table when tierName matches a
     * key exactly, case included.
     */
    private final Map<String, LootTable> tierLootTables = new HashMap<>();
    /**
     * One Random instance is shared by every roll this manager makes.
     */
    private final Random random = new Random();
    
    /**
     * Create a new loot manager
     * @param plugin The plugin instance
     */
    public LootManager(MobStatus plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.tierManager = plugin.getTierManager();
        
        loadLootTables();
    }
    
    /**
     * Load loot tables from configuration
     */
    private void loadLootTables() {
        // Load entity-specific loot tables
        ConfigurationSection lootSection = plugin.getConfig().getConfigurationSection("loot");
        // Without a "loot" section only the built-in tier defaults are installed, while a "loot"
        // section with no entries yields no tables at all.
        if (lootSection == null) {
            createDefaultLootTables();
            return;
        }
        
        // Load entity-specific loot
        ConfigurationSection entitySection = lootSection.getConfigurationSection("entities");
        if (entitySection != null) {
            for (String entityTypeName : entitySection.getKeys(false)) {
                try {
                    // valueOf needs the exact enum constant name, so "ZOMBIE" works but "zombie"
                    // throws and is logged and skipped.
                    EntityType entityType = EntityType.valueOf(entityTypeName);
                    // If the key holds a plain value rather than a section, parseLootTable gets
                    // null and an empty table is still registered for that type.
                    LootTable lootTable = parseLootTable(entitySection.getConfigurationSection(entityTypeName));
                    entityLootTables.put(entityType, lootTable);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Unknown entity type in loot tables: " + entityTypeName);
                }
            }
        }
        
        // Load tier-specific loot
        ConfigurationSection tierSection = lootSection.getConfigurationSection("tiers");
        if (tierSection != null) {
            for (String tierName : tierSection.getKeys(false)) {
                // Tier keys are not checked against the tier manager, so a key that never reaches
                // generateDrops is loaded but unused.
                LootTable lootTable = parseLootTable(tierSection.getConfigurationSection(tierName));
                tierLootTables.put(tierName, lootTable);
            }
        }
    }
    
    /**
     * Create default loot tables
     */
    private void createDefaultLootTables() {
        // Create loot tables for higher tiers
        LootTable uncommonTable = new LootTable();
        // The arguments follow the order parseLootTable passes: material, chance, minimum amount,
        // maximum amount, display name, lore, so this entry is gold nuggets at chance 0.3 with
        // amount 1 to 3.
        uncommonTable.addEntry(Material.GOLD_NUGGET, 0.3, 1, 3, "&6Golden Nugget", Arrays.asList("&7A shiny nugget of gold"));
        
        LootTable rareTable = new LootTable();
        rareTable.addEntry(Material.GOLD_INGOT, 0.3, 1, 2, "&6Gold Ingot", Arrays.asList("&7A bar of pure gold"));
        rareTable.addEntry(Material.EMERALD, 0.2, 1, 1, "&aEmerald", Arrays.asList("&7A precious gemstone"));
        
        LootTable epicTable = new LootTable();
        epicTable.addEntry(Material.DIAMOND, 0.3, 1, 2, "&bDiamond", Arrays.asList("&7A rare and valuable gem"));
        epicTable.addEntry(Material.EMERALD, 0.4, 1, 3, "&aEmerald", Arrays.asList("&7A precious gemstone"));
        
        LootTable legendaryTable = new LootTable();
        legendaryTable.addEntry(Material.NETHER_STAR, 0.1, 1, 1, "&f✦ Nether Star ✦", Arrays.asList("&7A powerful artifact", "&7of immense value"));
        legendaryTable.addEntry(Material.DIAMOND, 0.5, 2, 5, "&b✦ Diamond ✦", Arrays.asList("&7A rare and valuable gem"));
        
        // The keys are upper case, so a tierName of "rare" finds no table, and because no COMMON
        // table is defined that tier gets no tier drops.
        tierLootTables.put("UNCOMMON", uncommonTable);
        tierLootTables.put("RARE", rareTable);
        tierLootTables.put("EPIC", epicTable);
        tierLootTables.put("LEGENDARY", legendaryTable);
    }
    
    /**
     * Parse a loot table from configuration
     * @param section The configuration section
     * @return The loot table
     */
    private LootTable parseLootTable(ConfigurationSection section) {
        if (section == null) {
            return new LootTable();
        }
        
        LootTable lootTable = new LootTable();
        
        // Each child key only names an entry and its text is never used.
        for (String key : section.getKeys(false)) {
            ConfigurationSection entrySection = section.getConfigurationSection(key);
            if (entrySection == null) continue;
            
            String materialName = entrySection.getString("material");
            // A missing chance becomes 0.0 and missing amounts become 1, and all values are passed
            // to LootTable as they are.
            double chance = entrySection.getDouble("chance", 0.0);
            int minAmount = entrySection.getInt("min-amount", 1);
            int maxAmount = entrySection.getInt("max-amount", 1);
            String customName = entrySection.getString("name");
            // Bukkit returns an empty list when "lore" is absent, so lore is never null here.
            List<String> lore = entrySection.getStringList("lore");
            
            // An entry with no material is skipped with no warning, unlike an unknown material
            // name.
            if (materialName != null) {
                try {
                    Material material = Material.valueOf(materialName);
                    lootTable.addEntry(material, chance, minAmount, maxAmount, customName, lore);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Unknown material in loot table: " + materialName);
                }
            }
        }
        
        return lootTable;
    }
    
    /**
     * Generate drops for a mob
     * @param entity The entity
     * @param tierName The tier name
     * @return The list of items to drop
     */
    public List<ItemStack> generateDrops(LivingEntity entity, String tierName) {
        List<ItemStack> drops = new ArrayList<>();
        
        // Get entity-specific loot table
        LootTable entityTable = entityLootTables.get(entity.getType());
        if (entityTable != null) {
            drops.addAll(entityTable.rollLoot(random));
        }
        
        // Get tier-specific loot table
        LootTable tierTable = tierLootTables.get(tierName);
        if (tierTable != null) {
            // Apply drop multiplier from tier
            MobTier tier = tierManager.getTier(tierName);
            if (tier != null) {
                drops.addAll(tierTable.rollLoot(random, tier.getDropMultiplier()));
            } else {
                drops.addAll(tierTable.rollLoot(random));
            }
        }
        
        return drops;
    }
    
    /**
     * Create a custom loot item
     * @param material The material
     * @param amount The amount
     * @param name The display name
     * @param lore The lore
     * @return The item stack
     */
    public ItemStack createCustomItem(Material material, int amount, String name, List<String> lore) {
        ItemStack item = new ItemStack(material, amount);
        // Bukkit gives no meta for some materials such as AIR, in which case the stack is returned
        // without name or lore.
        ItemMeta meta = item.getItemMeta();
        
        if (meta != null) {
            // A null or empty name leaves the item's default name in place.
            if (name != null && !name.isEmpty()) {
                meta.setDisplayName(ColorUtil.translateColorCodes(name));
            }
            
            if (lore != null && !lore.isEmpty()) {
                List<String> translatedLore = new ArrayList<>();
                for (String line : lore) {
                    translatedLore.add(ColorUtil.translateColorCodes(line));
                }
                meta.setLore(translatedLore);
            }
            
            // getItemMeta returns a copy, so the changes only take effect once it is written back.
            item.setItemMeta(meta);
        }
        
        return item;
    }
    
    /**
     * Reload loot tables
     */
    public void reload() {
        // Clearing first keeps tables removed from the config from lingering, and a config without
        // "loot" brings the defaults back.
        entityLootTables.clear();
        tierLootTables.clear();
        loadLootTables();
    }
}
