package belvavex.mobStatus.listeners;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.EffectManager;
import belvavex.mobStatus.managers.HealthBarManager;
import belvavex.mobStatus.managers.TierManager;

public class EntitySpawnListener implements Listener {
    
    private final MobStatus plugin;
    private final HealthBarManager healthBarManager;
    private final EffectManager effectManager;
    
    public EntitySpawnListener(MobStatus plugin) {
        this.plugin = plugin;
        this.healthBarManager = plugin.getHealthBarManager();
        this.effectManager = plugin.getEffectManager();
    }
    
    /**
     * Handles entity spawn events to initialize health bars
     * and status effects.
     * 
     * @param event The entity spawn event
     */
    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        
        LivingEntity entity = (LivingEntity) event.getEntity();
        
        // Give the mob its tier (the plugin's own armor stands get none)
        if (entity.getType() != EntityType.ARMOR_STAND) {
            TierManager tierManager = plugin.getTierManager();
            tierManager.applyTierModifiers(entity, tierManager.determineTier(entity));
        }
        
        // Initialize the health bar for this entity
        healthBarManager.createHealthBar(entity);
        
        // Create the status effect a few ticks after spawning
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Create a status effect for this entity
            effectManager.createStatusEffect(entity);
        }, 5L);
    }
}
