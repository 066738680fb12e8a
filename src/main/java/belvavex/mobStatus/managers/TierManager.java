package belvavex.mobStatus.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.models.MobTier;
import belvavex.mobStatus.utils.ColorUtil;

/**
 * Manager for mob tiers
 */
public class TierManager {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    
    private final Map<EntityType, Map<String, Double>> tierChances = new HashMap<>();
    private final Map<String, MobTier> tiers = new HashMap<>();
    private final Random random = new Random();
    
    // Default tier names
    private static final String[] DEFAULT_TIER_NAMES = {
        "COMMON",
        "UNCOMMON",
        "RARE",
        "EPIC",
        "LEGENDARY"
    };
    
    /**
     * Create a new tier manager
     * @param plugin The plugin instance
     */
    public TierManager(MobStatus plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        
        loadTiers();
    }
    
    /**
     * Load tiers from configuration
     */
    private void loadTiers() {
        // Load tiers
        ConfigurationSection tiersSection = plugin.getConfig().getConfigurationSection("tiers");
        if (tiersSection == null) {
            // Create default tiers
            createDefaultTiers();
        } else {
            // Load tiers from configuration
            for (String tierName : tiersSection.getKeys(false)) {
                ConfigurationSection tierSection = tiersSection.getConfigurationSection(tierName);
                if (tierSection != null) {
                    String displayName = tierSection.getString("display-name", tierName);
                    String colorCode = tierSection.getString("color", "&7");
                    double healthMultiplier = tierSection.getDouble("health-multiplier", 1.0);
                    double damageMultiplier = tierSection.getDouble("damage-multiplier", 1.0);
                    double dropMultiplier = tierSection.getDouble("drop-multiplier", 1.0);
                    
                    MobTier tier = new MobTier(tierName, displayName, colorCode, healthMultiplier, damageMultiplier, dropMultiplier);
                    tiers.put(tierName, tier);
                }
            }
            
            // Load tier chances
            ConfigurationSection chancesSection = plugin.getConfig().getConfigurationSection("tier-chances");
            if (chancesSection != null) {
                for (String entityTypeName : chancesSection.getKeys(false)) {
                    try {
                        EntityType entityType = EntityType.valueOf(entityTypeName);
                        ConfigurationSection entityChances = chancesSection.getConfigurationSection(entityTypeName);
                        
                        if (entityChances != null) {
                            Map<String, Double> chances = new HashMap<>();
                            
                            for (String tierName : entityChances.getKeys(false)) {
                                double chance = entityChances.getDouble(tierName, 0);
                                chances.put(tierName, chance);
                            }
                            
                            tierChances.put(entityType, chances);
                        }
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("Unknown entity type in tier-chances: " + entityTypeName);
                    }
                }
            }
        }
    }
    
    /**
     * Create default tiers
     */
    private void createDefaultTiers() {
        // Default chances for each tier
        double[] defaultChances = new double[] {
            70.0, // COMMON
            20.0, // UNCOMMON
            7.0,  // RARE
            2.5,  // EPIC
            0.5   // LEGENDARY
        };
        
        // Default colors for each tier
        String[] colors = new String[] {
            "&7", // COMMON - Gray
            "&a", // UNCOMMON - Green
            "&b", // RARE - Aqua
            "&d", // EPIC - Light Purple
            "&6"  // LEGENDARY - Gold
        };
        
        // Default multipliers
        double[] healthMultipliers = new double[] {1.0, 1.5, 2.0, 3.0, 5.0};
        double[] damageMultipliers = new double[] {1.0, 1.2, 1.5, 2.0, 3.0};
        double[] dropMultipliers = new double[] {1.0, 1.5, 2.0, 3.0, 5.0};
        
        // Create tiers
        for (int i = 0; i < DEFAULT_TIER_NAMES.length; i++) {
            String tierName = DEFAULT_TIER_NAMES[i];
            MobTier tier = new MobTier(
                tierName,
                tierName.charAt(0) + tierName.substring(1).toLowerCase(),
                colors[i],
                healthMultipliers[i],
                damageMultipliers[i],
                dropMultipliers[i]
            );
            tiers.put(tierName, tier);
        }
        
        // Create default chances for hostile mobs
        Map<String, Double> defaultChanceMap = new HashMap<>();
        
        for (int i = 0; i < DEFAULT_TIER_NAMES.length; i++) {
            defaultChanceMap.put(DEFAULT_TIER_NAMES[i], defaultChances[i]);
        }
        
        // Apply default chances to hostile mobs
        EntityType[] hostileMobs = {
            EntityType.ZOMBIE,
            EntityType.SKELETON,
            EntityType.SPIDER,
            EntityType.CREEPER,
            EntityType.ENDERMAN,
            EntityType.WITCH,
            EntityType.SLIME,
            EntityType.PHANTOM
        };
        
        for (EntityType type : hostileMobs) {
            tierChances.put(type, new HashMap<>(defaultChanceMap));
        }
        
        // Special chances for boss-like mobs
        Map<String, Double> bossChances = new HashMap<>();
        bossChances.put("LEGENDARY", 100.0);
        
        tierChances.put(EntityType.ENDER_DRAGON, bossChances);
        tierChances.put(EntityType.WITHER, bossChances);
        tierChances.put(EntityType.WARDEN, bossChances);
    }
    
    /**
     * Determine the tier for a mob
     * @param entity The entity
     * @return The tier name
     */
    public String determineTier(LivingEntity entity) {
        EntityType entityType = entity.getType();
        
        // Special case for boss-like mobs
        if (entityType == EntityType.ENDER_DRAGON || 
            entityType == EntityType.WITHER || 
            entityType == EntityType.WARDEN) {
            return "LEGENDARY";
        }
        
        // Get tier chances for this entity type
        Map<String, Double> chances = tierChances.get(entityType);
        if (chances == null || chances.isEmpty()) {
            // Use basic rules if no chances are defined
            return determineBasicTier(entity);
        }
        
        // Roll for tier
        double roll = random.nextDouble() * 100;
        double cumulativeProbability = 0;
        
        for (Map.Entry<String, Double> entry : chances.entrySet()) {
            cumulativeProbability += entry.getValue();
            if (roll <= cumulativeProbability) {
                return entry.getKey();
            }
        }
        
        // Fallback to common
        return "COMMON";
    }
    
    /**
     * Determine basic tier based on mob properties
     * @param entity The entity
     * @return The tier name
     */
    private String determineBasicTier(LivingEntity entity) {
        // Use health as a basic indicator
        double maxHealth = entity.getMaxHealth();
        
        // Special cases for bosses
        EntityType type = entity.getType();
        if (type == EntityType.ENDER_DRAGON || 
            type == EntityType.WITHER || 
            type == EntityType.WARDEN) {
            return "LEGENDARY";
        }
        
        // Basic tier determination based on health
        if (maxHealth >= 100) {
            return "EPIC";
        } else if (maxHealth >= 50) {
            return "RARE";
        } else if (maxHealth >= 20) {
            return "UNCOMMON";
        } else {
            return "COMMON";
        }
    }
    
    /**
     * Get a tier by name
     * @param tierName The tier name
     * @return The tier, or null if not found
     */
    public MobTier getTier(String tierName) {
        return tiers.get(tierName);
    }
    
    /**
     * Apply tier modifiers to an entity
     * @param entity The entity
     * @param tierName The tier name
     */
    public void applyTierModifiers(LivingEntity entity, String tierName) {
        MobTier tier = getTier(tierName);
        if (tier == null) {
            return;
        }
        
        // Apply health modifier
        double baseMaxHealth = entity.getMaxHealth();
        double newMaxHealth = baseMaxHealth * tier.getHealthMultiplier();
        entity.setMaxHealth(newMaxHealth);
        entity.setHealth(newMaxHealth);
        
        // Set entity name with tier prefix
        String entityName = formatEntityName(entity.getType().name());
        String customName = tier.getColorCode() + tier.getDisplayName() + " " + entityName;
        entity.setCustomName(ColorUtil.translateColorCodes(customName));
        entity.setCustomNameVisible(true);
    }
    
    /**
     * Format an entity name
     * @param name The entity type name
     * @return Formatted name
     */
    private String formatEntityName(String name) {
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
    
    /**
     * Reload tiers
     */
    public void reload() {
        tiers.clear();
        tierChances.clear();
        loadTiers();
    }
}
