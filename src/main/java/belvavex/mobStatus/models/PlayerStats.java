package belvavex.mobStatus.models;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.EntityType;

/**
 * Stores player mob killing statistics
 */
public class PlayerStats {
    
    private final UUID playerUUID;
    private final Map<EntityType, Map<String, Integer>> killsByType = new HashMap<>();
    private int totalKills = 0;
    
    public PlayerStats(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }
    
    public UUID getPlayerUUID() {
        return playerUUID;
    }
    
    /**
     * Increment kill count for a specific mob type and tier
     */
    public void incrementKills(EntityType entityType, String tier) {
        Map<String, Integer> tierKills = killsByType.computeIfAbsent(entityType, k -> new HashMap<>());
        int current = tierKills.getOrDefault(tier, 0);
        tierKills.put(tier, current + 1);
        totalKills++;
    }
    
    /**
     * Set kill count for a specific mob type and tier (for loading from storage)
     */
    public void setKills(EntityType entityType, String tier, int kills) {
        Map<String, Integer> tierKills = killsByType.computeIfAbsent(entityType, k -> new HashMap<>());
        tierKills.put(tier, kills);
    }
    
    /**
     * Get kill count for a specific mob type and tier
     */
    public int getKills(EntityType entityType, String tier) {
        Map<String, Integer> tierKills = killsByType.get(entityType);
        if (tierKills == null) {
            return 0;
        }
        return tierKills.getOrDefault(tier, 0);
    }
    
    /**
     * Get total kills for a specific mob type (all tiers)
     */
    public int getTotalKillsForType(EntityType entityType) {
        Map<String, Integer> tierKills = killsByType.get(entityType);
        if (tierKills == null) {
            return 0;
        }
        
        // Sum all tier kills for this entity type
        return tierKills.values().stream().mapToInt(Integer::intValue).sum();
    }
    
    /**
     * Get all kills by type and tier
     */
    public Map<EntityType, Map<String, Integer>> getKillsByType() {
        return killsByType;
    }
    
    /**
     * Get total kills across all mob types
     */
    public int getTotalKills() {
        return totalKills;
    }
    
    /**
     * Set total kills (for loading from storage)
     */
    public void setTotalKills(int totalKills) {
        this.totalKills = totalKills;
    }
}
