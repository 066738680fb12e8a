package belvavex.mobStatus.managers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Entity;

import belvavex.mobStatus.MobStatus;

/**
 * Manager for world settings
 */
public class WorldManager {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    
    private final Set<String> enabledWorlds = new HashSet<>();
    private boolean allWorldsEnabled = false;
    
    /**
     * Create a new world manager
     * @param plugin The plugin instance
     */
    public WorldManager(MobStatus plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        
        loadEnabledWorlds();
    }
    
    /**
     * Load enabled worlds from configuration
     */
    private void loadEnabledWorlds() {
        List<String> worlds = configManager.getEnabledWorlds();
        
        if (worlds.contains("*")) {
            allWorldsEnabled = true;
            plugin.getLogger().info("MobStatus enabled in all worlds");
        } else {
            enabledWorlds.addAll(worlds);
            plugin.getLogger().info("MobStatus enabled in " + enabledWorlds.size() + " worlds: " + String.join(", ", enabledWorlds));
        }
    }
    
    /**
     * Check if a world is enabled
     * @param worldName The world name
     * @return Whether the world is enabled
     */
    public boolean isWorldEnabled(String worldName) {
        return allWorldsEnabled || enabledWorlds.contains(worldName);
    }
    
    /**
     * Check if an entity is in an enabled world
     * @param entity The entity
     * @return Whether the entity is in an enabled world
     */
    public boolean isEnabledForEntity(Entity entity) {
        if (entity == null || entity.getWorld() == null) {
            return false;
        }
        
        return isWorldEnabled(entity.getWorld().getName());
    }
    
    /**
     * Check if a world is enabled
     * @param world The world
     * @return Whether the world is enabled
     */
    public boolean isEnabledForWorld(World world) {
        if (world == null) {
            return false;
        }
        
        return isWorldEnabled(world.getName());
    }
    
    /**
     * Reload enabled worlds
     */
    public void reload() {
        enabledWorlds.clear();
        allWorldsEnabled = false;
        
        loadEnabledWorlds();
    }
}
