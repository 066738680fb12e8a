/*
 * Keeps each player's kill statistics in an in-memory cache keyed by UUID, loading a player's
 * record lazily from a YAML file in a playerstats folder under the plugin data folder. recordKill
 * updates the cached record and then writes it back on an asynchronous task, while saveAllStats
 * writes every cached record on the calling thread. Loading and saving share the layout
 * kills.<ENTITY_TYPE>.<tier> plus totalKills, so the two must change together.
 */
package belvavex.mobStatus.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.models.PlayerStats;

/**
 * Manager for player statistics
 */
public class StatsManager {
    private final MobStatus plugin;
    
    /**
     * Only this class touches the cache, and the shown code never removes entries, so a player's
     * record stays cached once it is loaded.
     */
    private final Map<UUID, PlayerStats> playerStatsMap = new HashMap<>();
    
    private final File statsFolder;
    
    /**
     * Create a new stats manager
     * @param plugin The plugin instance
     */
    public StatsManager(MobStatus plugin) {
        this.plugin = plugin;
        
        // Create stats folder
        this.statsFolder = new File(plugin.getDataFolder(), "playerstats");
        // Makes sure the folder exists before any stats file is read or written under it.
        if (!statsFolder.exists()) {
            statsFolder.mkdirs();
        }
    }
    
    /**
     * Get player stats
     * @param player The player
     * @return The player stats
     */
    public PlayerStats getPlayerStats(Player player) {
        // computeIfAbsent reads the file only on a player's first lookup; later calls return the
        // same cached object. A missing file gives an empty PlayerStats.
        return playerStatsMap.computeIfAbsent(player.getUniqueId(), uuid -> {
            PlayerStats stats = loadPlayerStats(uuid);
            if (stats == null) {
                stats = new PlayerStats(uuid);
            }
            return stats;
        });
    }
    
    /**
     * Record a kill
     * @param player The player
     * @param entityType The entity type
     * @param tier The tier
     */
    public void recordKill(Player player, EntityType entityType, String tier) {
        PlayerStats stats = getPlayerStats(player);
        // The count changes in memory first, so the queued save below captures the object that
        // already holds the new kill.
        stats.incrementKills(entityType, tier);
        
        // Save stats asynchronously
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            savePlayerStats(stats);
        });
    }
    
    /**
     * Load player stats from file
     * @param uuid The player's UUID
     * @return The player stats
     */
    private PlayerStats loadPlayerStats(UUID uuid) {
        File statsFile = new File(statsFolder, uuid.toString() + ".yml");
        if (!statsFile.exists()) {
            return null;
        }
        
        FileConfiguration config = YamlConfiguration.loadConfiguration(statsFile);
        PlayerStats stats = new PlayerStats(uuid);
        
        // Load kills
        if (config.contains("kills")) {
            // getKeys(false) returns only the direct children, which are the entity type names,
            // not the nested tier keys.
            for (String entityTypeName : config.getConfigurationSection("kills").getKeys(false)) {
                try {
                    // The key must match an enum constant exactly, such as ZOMBIE. An unknown name
                    // skips that entity's tiers, logs a warning and moves on to the next entity.
                    EntityType entityType = EntityType.valueOf(entityTypeName);
                    
                    for (String tier : config.getConfigurationSection("kills." + entityTypeName).getKeys(false)) {
                        int killCount = config.getInt("kills." + entityTypeName + "." + tier);
                        stats.setKills(entityType, tier, killCount);
                    }
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Unknown entity type in stats file: " + entityTypeName);
                }
            }
        }
        
        // Load total kills
        if (config.contains("totalKills")) {
            // The total is read as stored and is not summed from the per-tier counts. If the key
            // is absent, PlayerStats keeps its own initial value.
            stats.setTotalKills(config.getInt("totalKills"));
        }
        
        return stats;
    }
    
    /**
     * Save player stats to file
     * @param stats The player stats
     */
    private void savePlayerStats(PlayerStats stats) {
        File statsFile = new File(statsFolder, stats.getPlayerUUID().toString() + ".yml");
        // A new, empty configuration replaces the whole file, so any path not rebuilt from stats
        // is dropped.
        FileConfiguration config = new YamlConfiguration();
        
        // Save kills
        Map<EntityType, Map<String, Integer>> killsByType = stats.getKillsByType();
        for (Map.Entry<EntityType, Map<String, Integer>> entry : killsByType.entrySet()) {
            EntityType entityType = entry.getKey();
            Map<String, Integer> tierKills = entry.getValue();
            
            for (Map.Entry<String, Integer> tierEntry : tierKills.entrySet()) {
                String tier = tierEntry.getKey();
                int kills = tierEntry.getValue();
                
                // For example, three RARE zombie kills are written as kills.ZOMBIE.RARE: 3.
                config.set("kills." + entityType.name() + "." + tier, kills);
            }
        }
        
        // Save total kills
        config.set("totalKills", stats.getTotalKills());
        
        // Save to file
        try {
            config.save(statsFile);
        } catch (IOException e) {
            // If the write fails, the in-memory stats stay unchanged, and the next save for this
            // player writes them again.
            plugin.getLogger().severe("Could not save player stats for " + stats.getPlayerUUID());
            e.printStackTrace();
        }
    }
    
    /**
     * Save all player stats
     */
    public void saveAllStats() {
        for (PlayerStats stats : playerStatsMap.values()) {
            savePlayerStats(stats);
        }
    }
}
