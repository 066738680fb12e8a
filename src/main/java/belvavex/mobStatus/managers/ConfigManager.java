/*
 * Gives the rest of the plugin typed access to its settings. Each getter reads a key from the
 * plugin's FileConfiguration and falls back to a built-in default when the key is absent. The
 * health-bar color table is the only setting cached in a structure: it is parsed into percentage
 * ranges when the object is built and parsed again by reloadConfig. Every other getter consults
 * the current config object on each call, so it sees new values as soon as reloadConfig swaps that
 * object in.
 */
package belvavex.mobStatus.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.utils.ColorUtil;

public class ConfigManager {
    private final MobStatus plugin;
    /**
     * Not final because reloadConfig replaces it with the freshly loaded configuration object.
     */
    private FileConfiguration config;
    /**
     * Maps inclusive percentage ranges to color code strings. Range defines no equals or hashCode
     * of its own, so keys compare by identity and a put never replaces an older range.
     */
    private final Map<Range, String> healthColorMap = new HashMap<>();

    public ConfigManager(MobStatus plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        // The color table is built eagerly here, so a non-numeric color key throws
        // NumberFormatException while the manager is being constructed.
        loadHealthColorMap();
    }

    private void loadHealthColorMap() {
        // Only the direct children of health-bar.colors are read; each key is either one
        // percentage or two numbers joined by a hyphen.
        for (String key : config.getConfigurationSection("health-bar.colors").getKeys(false)) {
            String[] rangeParts = key.split("-");
            int min, max;
            // For a two-part key the first number is the upper bound and the second the lower, so
            // "100-75" gives Range(75, 100); a key written "75-100" gives min 100 and max 75,
            // which contains no value.
            if (rangeParts.length == 2) {
                max = Integer.parseInt(rangeParts[0]);
                min = Integer.parseInt(rangeParts[1]);
            } else {
                // A single number such as "50" becomes Range(50, 50) and matches exactly 50
                // percent.
                min = max = Integer.parseInt(key);
            }
            String colorCode = config.getString("health-bar.colors." + key);
            healthColorMap.put(new Range(min, max), colorCode);
        }
    }

    // World Settings
    public List<String> getEnabledWorlds() {
        return config.getStringList("worlds.enabled-worlds");
    }

    // Health Bar Settings
    public String getHealthBarCharacter() {
        return config.getString("health-bar.character", "■");
    }

    public String getEmptyBarCharacter() {
        return config.getString("health-bar.empty-character", "■");
    }

    /**
     * Returns the color of the first range that contains the percentage. Where ranges overlap, the
     * winner depends on HashMap iteration order, not on the order in the config. A percentage
     * outside every range, or an empty table, gets "&8".
     */
    public String getColorForHealthPercentage(int percentage) {
        for (Map.Entry<Range, String> entry : healthColorMap.entrySet()) {
            if (entry.getKey().contains(percentage)) {
                return entry.getValue();
            }
        }
        return "&8"; // Default color
    }

    public String getEmptyBarColor() {
        return config.getString("health-bar.empty-color", "&8");
    }

    public String getHealthBarStyle() {
        return config.getString("health-bar.style", "standard");
    }

    public boolean isShowHealthBarBorders() {
        return config.getBoolean("health-bar.show-borders", true);
    }

    public String getHealthBarPrefix() {
        return config.getString("health-bar.prefix", "&8[");
    }

    public String getHealthBarSuffix() {
        return config.getString("health-bar.suffix", "&8]");
    }

    public int getHealthBarLength() {
        return config.getInt("health-bar.length", 10);
    }

    public boolean isShowHealthInfo() {
        return config.getBoolean("health-bar.show-info", true);
    }

    public boolean isShowEntityLevel() {
        return config.getBoolean("health-bar.show-level", true);
    }

    // Damage Indicator Settings
    public boolean isDamageIndicatorsEnabled() {
        return config.getBoolean("damage-indicators.enabled", true);
    }

    public int getDamageIndicatorDuration() {
        return config.getInt("damage-indicators.duration", 40);
    }

    // Effect Settings
    public boolean isHealingEffectEnabled() {
        return config.getBoolean("effects.healing.enabled", true);
    }

    public int getHealingEffectParticleCount() {
        return config.getInt("effects.healing.particle-count", 8);
    }

    public int getHealingEffectDuration() {
        return config.getInt("effects.healing.duration", 30);
    }

    public boolean isCriticalEffectEnabled() {
        return config.getBoolean("effects.critical-hit.enabled", true);
    }

    public int getCriticalEffectParticleCount() {
        return config.getInt("effects.critical-hit.particle-count", 12);
    }

    public boolean isNormalHitEffectEnabled() {
        return config.getBoolean("effects.normal-hit.enabled", true);
    }

    public int getNormalHitEffectParticleCount() {
        return config.getInt("effects.normal-hit.particle-count", 6);
    }

    public boolean isPoisonEffectEnabled() {
        return config.getBoolean("effects.poison.enabled", true);
    }

    public int getPoisonEffectParticleCount() {
        return config.getInt("effects.poison.particle-count", 8);
    }

    public int getPoisonEffectDuration() {
        return config.getInt("effects.poison.duration", 40);
    }

    public boolean isFireEffectEnabled() {
        return config.getBoolean("effects.fire.enabled", true);
    }

    public int getFireEffectParticleCount() {
        return config.getInt("effects.fire.particle-count", 10);
    }

    public int getFireEffectDuration() {
        return config.getInt("effects.fire.duration", 30);
    }

    public boolean isStatusEffectsEnabled() {
        return config.getBoolean("effects.status.enabled", true);
    }

    public int getStatusEffectDuration() {
        return config.getInt("effects.status.duration", 30);
    }

    public boolean isDeathEffectsEnabled() {
        return config.getBoolean("effects.death.enabled", true);
    }

    public int getEffectDuration() {
        return config.getInt("effects.default-duration", 30);
    }

    // Display Settings
    public int getUpdateFrequency() {
        // HealthBarManager reads this once when it schedules its timer, so a changed value has no
        // effect on an already running task.
        return config.getInt("display.update-frequency", 5);
    }

    public int getVisibilityRange() {
        return config.getInt("display.visibility-range", 16);
    }

    public double getHeightOffset() {
        return config.getDouble("display.height-offset", 0.5);
    }

    public int getParticleDuration() {
        return config.getInt("display.particle-duration", 20);
    }

    /**
     * The plugin must reload from disk before getConfig is fetched again. The map must be cleared
     * before reparsing, because identity-keyed ranges would otherwise accumulate and stale entries
     * could still match.
     */
    public void reloadConfig() {
        plugin.reloadConfig();
        config = plugin.getConfig();
        healthColorMap.clear();
        loadHealthColorMap();
    }

    private static class Range {
        private final int min;
        private final int max;

        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public boolean contains(int value) {
            // Both ends are inclusive: Range(75, 100) contains 75, 100 and everything between.
            return value >= min && value <= max;
        }
    }

    // Translates '&' color codes
    public String translateColorCodes(String message) {
        return ColorUtil.translateColorCodes(message);
    }
}
