/*
 * Immutable holder for a tier's identifier, display text, colour code and three scaling factors
 * for health, damage and drops. Every field is set once in the constructor and exposed unchanged
 * through getters, with no validation of the values.
 */
package belvavex.mobStatus.models;

/**
 * Represents a mob tier with different properties
 */
public class MobTier {
    private final String name;
    private final String displayName;
    /**
     * Stored exactly as given; unlike LootTable names, it is not translated through ColorUtil
     * here.
     */
    private final String colorCode;
    private final double healthMultiplier;
    private final double damageMultiplier;
    private final double dropMultiplier;
    
    public MobTier(String name, String displayName, String colorCode, double healthMultiplier, double damageMultiplier, double dropMultiplier) {
        this.name = name;
        this.displayName = displayName;
        this.colorCode = colorCode;
        this.healthMultiplier = healthMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.dropMultiplier = dropMultiplier;
    }
    
    public String getName() {
        return name;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getColorCode() {
        return colorCode;
    }
    
    public double getHealthMultiplier() {
        return healthMultiplier;
    }
    
    public double getDamageMultiplier() {
        return damageMultiplier;
    }
    
    public double getDropMultiplier() {
        return dropMultiplier;
    }
}
