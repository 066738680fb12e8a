package belvavex.mobStatus.models;

import java.text.DecimalFormat;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.ConfigManager;
import belvavex.mobStatus.utils.ColorUtil;

/**
 * Enhanced health bar system using armor stands positioned above entities
 */
public class EnhancedHealthBar {
    
    private final MobStatus plugin;
    private final ConfigManager configManager;
    private final LivingEntity entity;
    private ArmorStand healthBarStand;
    private ArmorStand infoStand;
    
    private static final DecimalFormat df = new DecimalFormat("#.#");
    
    public EnhancedHealthBar(MobStatus plugin, LivingEntity entity) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.entity = entity;
        
        create();
    }
    
    /**
     * Create the armor stands for health bar and info
     */
    private void create() {
        double heightOffset = configManager.getHeightOffset();
        Location barLocation = entity.getLocation().add(0, entity.getHeight() + heightOffset, 0);
        Location infoLocation = entity.getLocation().add(0, entity.getHeight() + heightOffset + 0.25, 0);
        
        // Create health bar stand
        healthBarStand = entity.getWorld().spawn(barLocation, ArmorStand.class, stand -> {
            stand.setMarker(true);
            stand.setInvisible(true);
            stand.setGravity(false);
            stand.setCustomNameVisible(false);  // Will be toggled in update()
            stand.setCustomName(generateHealthBar());
        });
        
        // Create info stand (for entity name, level, tier)
        infoStand = entity.getWorld().spawn(infoLocation, ArmorStand.class, stand -> {
            stand.setMarker(true);
            stand.setInvisible(true);
            stand.setGravity(false);
            stand.setCustomNameVisible(false);  // Will be toggled in update()
            stand.setCustomName(generateInfoText());
        });
    }
    
    /**
     * Update the health bar and info text
     */
    public void update() {
        if (!isValid()) return;
        
        // Update position (follows entity)
        double heightOffset = configManager.getHeightOffset();
        Location barLocation = entity.getLocation().add(0, entity.getHeight() + heightOffset, 0);
        Location infoLocation = entity.getLocation().add(0, entity.getHeight() + heightOffset + 0.25, 0);
        
        healthBarStand.teleport(barLocation);
        infoStand.teleport(infoLocation);
        
        // Check if any player is close enough to see it
        boolean visible = false;
        double visibilityRange = configManager.getVisibilityRange();
        
        for (Player player : entity.getWorld().getPlayers()) {
            if (player.getLocation().distance(entity.getLocation()) <= visibilityRange) {
                visible = true;
                break;
            }
        }
        
        // Update visibility
        healthBarStand.setCustomNameVisible(visible);
        infoStand.setCustomNameVisible(visible);
        
        // Update text content
        healthBarStand.setCustomName(generateHealthBar());
        infoStand.setCustomName(generateInfoText());
    }
    
    /**
     * Remove the armor stands
     */
    public void remove() {
        if (healthBarStand != null && healthBarStand.isValid()) {
            healthBarStand.remove();
            healthBarStand = null;
        }
        
        if (infoStand != null && infoStand.isValid()) {
            infoStand.remove();
            infoStand = null;
        }
    }
    
    /**
     * Check if the health displays are still valid
     */
    public boolean isValid() {
        return entity != null && entity.isValid() && !entity.isDead() &&
               healthBarStand != null && healthBarStand.isValid() &&
               infoStand != null && infoStand.isValid();
    }
    
    /**
     * Generate health bar visualization text
     */
    private String generateHealthBar() {
        double maxHealth = entity.getMaxHealth();
        double currentHealth = entity.getHealth();
        
        // Calculate health percentage (0-100)
        int healthPercentage = (int) ((currentHealth / maxHealth) * 100);
        
        // Get health bar style from config
        String barStyle = configManager.getHealthBarStyle();
        String barCharacter = configManager.getHealthBarCharacter();
        String emptyBarCharacter = configManager.getEmptyBarCharacter();
        String healthColor = configManager.getColorForHealthPercentage(healthPercentage);
        String emptyColor = configManager.getEmptyBarColor();
        
        // Get health bar length
        int totalBars = configManager.getHealthBarLength();
        
        // Calculate how many bars to show
        int filledBars = (int) Math.ceil((double) healthPercentage / 100 * totalBars);
        // Cap total bars to maximum
        if (filledBars > totalBars) filledBars = totalBars;
        
        int emptyBars = totalBars - filledBars;
        
        // Build the health bar string
        StringBuilder healthBar = new StringBuilder();
        
        if (configManager.isShowHealthBarBorders()) {
            healthBar.append(configManager.getHealthBarPrefix());
        }
        
        // Use different styles based on config
        switch (barStyle) {
            case "gradient":
                // Gradient style transitions from color to color
                for (int i = 0; i < filledBars; i++) {
                    double ratio = (double) i / totalBars;
                    String color = getGradientColor(ratio, healthPercentage);
                    healthBar.append(color).append(barCharacter);
                }
                healthBar.append(emptyColor);
                for (int i = 0; i < emptyBars; i++) {
                    healthBar.append(emptyBarCharacter);
                }
                break;
                
            case "segmented":
                // Segmented style with distinct color for each section
                int greenSegments = totalBars * 6 / 10;  // 60% green zone
                int yellowSegments = totalBars * 3 / 10; // 30% yellow zone
                int redSegments = totalBars - greenSegments - yellowSegments;  // 10% red zone
                
                for (int i = 0; i < filledBars; i++) {
                    if (i < redSegments) {
                        healthBar.append("&4").append(barCharacter);
                    } else if (i < redSegments + yellowSegments) {
                        healthBar.append("&6").append(barCharacter);
                    } else {
                        healthBar.append("&2").append(barCharacter);
                    }
                }
                healthBar.append(emptyColor);
                for (int i = 0; i < emptyBars; i++) {
                    healthBar.append(emptyBarCharacter);
                }
                break;
                
            case "solid":
            default:
                // Solid style with single color
                healthBar.append(healthColor);
                for (int i = 0; i < filledBars; i++) {
                    healthBar.append(barCharacter);
                }
                healthBar.append(emptyColor);
                for (int i = 0; i < emptyBars; i++) {
                    healthBar.append(emptyBarCharacter);
                }
                break;
        }
        
        if (configManager.isShowHealthBarBorders()) {
            healthBar.append(configManager.getHealthBarSuffix());
        }
        
        return ColorUtil.translateColorCodes(healthBar.toString());
    }
    
    /**
     * Get gradient color based on position in bar and overall health
     */
    private String getGradientColor(double ratio, int healthPercentage) {
        if (healthPercentage > 66) {
            return ratio < 0.5 ? "&2" : "&a";
        } else if (healthPercentage > 33) {
            return ratio < 0.5 ? "&e" : "&6";
        } else {
            return ratio < 0.5 ? "&c" : "&4";
        }
    }
    
    /**
     * Generate info text to display above health bar
     */
    private String generateInfoText() {
        double maxHealth = entity.getMaxHealth();
        double currentHealth = entity.getHealth();
        int healthPercentage = (int) ((currentHealth / maxHealth) * 100);
        
        StringBuilder info = new StringBuilder();
        
        // Entity type
        String entityTypeName = formatEntityName(entity.getType().name());
        
        // Get tier info
        String tier = getMobTier(entity);
        
        // Add level if enabled
        if (configManager.isShowEntityLevel()) {
            int level = determineEntityLevel(entity);
            String levelPrefix = "&7Lv." + level + " ";
            info.append(levelPrefix);
        }
        
        // Add tier
        info.append(tier).append(" ");
        
        // Add entity name/type
        String entityName = entity.getCustomName();
        if (entityName != null && !entityName.isEmpty()) {
            info.append("&6").append(entityName).append(" ");
            info.append("&8(").append(entityTypeName).append(")");
        } else {
            info.append("&e").append(entityTypeName);
        }
        
        // Add health numbers
        String healthColor = configManager.getColorForHealthPercentage(healthPercentage);
        info.append(" ").append(healthColor).append(df.format(currentHealth))
            .append("&f/&a").append(df.format(maxHealth)).append(" HP ");
            
        // Add percentage
        info.append("&8(").append(healthColor).append(healthPercentage).append("%&8)");
        
        return ColorUtil.translateColorCodes(info.toString());
    }
    
    /**
     * Get the mob tier based on type and health
     */
    private String getMobTier(LivingEntity entity) {
        EntityType type = entity.getType();
        double maxHealth = entity.getMaxHealth();
        
        // Boss mobs
        if (type == EntityType.ENDER_DRAGON || type == EntityType.WITHER || 
            type == EntityType.WARDEN) {
            return "&6&lLEGENDARY";
        }
        
        // Calculate tier based on health
        if (maxHealth >= 100) {
            return "&d&lEPIC";
        } else if (maxHealth >= 50) {
            return "&b&lRARE";
        } else if (maxHealth >= 20) {
            return "&a&lUNCOMMON";
        } else {
            return "&7&lCOMMON";
        }
    }
    
    /**
     * Formats entity name to be more readable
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
     * Determine entity level based on health and type
     */
    private int determineEntityLevel(LivingEntity entity) {
        double baseHealth = entity.getMaxHealth();
        EntityType type = entity.getType();
        
        // Boss mobs have high base levels
        if (type == EntityType.ENDER_DRAGON) return 100;
        if (type == EntityType.WITHER) return 90;
        if (type == EntityType.WARDEN) return 85;
        
        // Standard calculation for other mobs based on health
        if (baseHealth > 100) return 50 + (int)(baseHealth / 20);
        return (int) Math.max(1, Math.min(50, Math.ceil(baseHealth / 2)));
    }
}
