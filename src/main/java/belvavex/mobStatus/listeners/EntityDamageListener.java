package belvavex.mobStatus.listeners;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.potion.PotionEffectType;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.DamageManager;
import belvavex.mobStatus.managers.EffectManager;
import belvavex.mobStatus.managers.HealthBarManager;

/**
 * Turns damage, healing and death events into indicators, effects and health bar updates.
 * Health-based work waits one tick, because handlers run before the event changes the entity's
 * health.
 */
public class EntityDamageListener implements Listener {
    
    private final MobStatus plugin;
    private final HealthBarManager healthBarManager;
    private final EffectManager effectManager;
    private final DamageManager damageManager;
    
    public EntityDamageListener(MobStatus plugin) {
        this.plugin = plugin;
        this.healthBarManager = plugin.getHealthBarManager();
        this.effectManager = plugin.getEffectManager();
        this.damageManager = plugin.getDamageManager();
    }
    
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        
        // A hit by an entity is handled by onEntityDamageByEntity
        if (event instanceof EntityDamageByEntityEvent) {
            // EntityDamageByEntityEvent is a subclass of EntityDamageEvent, so Bukkit delivers it
            // here too. Without this return, each such hit would produce two indicators and two
            // effects.
            return;
        }
        
        LivingEntity entity = (LivingEntity) event.getEntity();
        
        // Get entity's health before damage is applied
        double previousHealth = entity.getHealth();
        
        // Schedule the task to run after the event is processed and health is updated
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // A killed entity gets no indicator; its bar and effects are cleared in onEntityDeath
            // instead.
            if (!entity.isDead()) {
                // Calculate actual damage caused by the event
                double actualDamage = previousHealth - entity.getHealth();
                
                // Cap damage at the entity's previous health
                actualDamage = Math.min(previousHealth, actualDamage);
                
                // Cancelled or absorbed damage, or healing within the same tick, leaves zero or
                // less, so nothing is shown. Example: 20 health before and 14 a tick later shows
                // an indicator of 6.
                if (actualDamage > 0) {
                    // Create damage indicator
                    damageManager.createDamageIndicator(entity, actualDamage, event.getCause());
                    
                    // Create appropriate effects based on damage cause
                    effectManager.createDamageEffect(entity, event.getCause(), false);
                    
                    // Update health bar
                    healthBarManager.createHealthBar(entity);
                }
            }
        }, 1L); // Schedule 1 tick after damage is applied
    }
    
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        
        LivingEntity entity = (LivingEntity) event.getEntity();
        
        // Get entity's health before damage is applied
        double previousHealth = entity.getHealth();
        
        // Check if it's a critical hit (player falling and not on the ground)
        boolean isCritical = false;
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            // The fall state is read now because the player may land before the delayed task runs.
            isCritical = player.getFallDistance() > 0.0F && !player.isOnGround();
        }
        
        // The lambda needs an effectively final copy.
        final boolean criticalHit = isCritical;
        
        // Schedule the task to run after the event is processed and health is updated
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (!entity.isDead()) {
                // Calculate actual damage caused by the event
                double actualDamage = previousHealth - entity.getHealth();
                
                // Cap damage at the entity's previous health
                actualDamage = Math.min(previousHealth, actualDamage);
                
                if (actualDamage > 0) {
                    // Create damage indicator
                    damageManager.createDamageIndicator(entity, actualDamage, event.getCause());
                    
                    // Create appropriate effects based on damage cause
                    effectManager.createDamageEffect(entity, event.getCause(), criticalHit);
                    
                    // If entity has poison, update poison effect
                    if (entity.hasPotionEffect(PotionEffectType.POISON)) {
                        // Poison and fire visuals are refreshed only when this hit actually
                        // lowered health.
                        effectManager.createPoisonEffect(entity);
                    }
                    
                    // If entity is on fire, update fire effect
                    if (entity.getFireTicks() > 0) {
                        effectManager.createFireEffect(entity);
                    }
                    
                    // Update health bar
                    healthBarManager.createHealthBar(entity);
                }
            }
        }, 1L); // Schedule 1 tick after damage is applied
    }
    
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        
        // Remove health bar and associated effects
        healthBarManager.removeHealthBar(entity.getUniqueId());
        effectManager.removeEffects(entity.getUniqueId());
        
        // Create death effect
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The setting is read when the task runs, not at the moment of death.
            if (plugin.getConfigManager().isDeathEffectsEnabled()) {
                createDeathEffect(entity);
            }
        }, 1L);
    }
    
    @EventHandler
    public void onEntityRegainHealth(EntityRegainHealthEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        
        LivingEntity entity = (LivingEntity) event.getEntity();
        
        // Create healing effect after health is actually updated
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // There is no isDead or cancellation check here, so the effect and bar appear even if
            // the heal was cancelled.
            effectManager.createHealEffect(entity);
            
            // Update health bar
            healthBarManager.createHealthBar(entity);
        }, 1L);
    }
    
    /**
     * Creates a special effect when an entity dies
     */
    private void createDeathEffect(LivingEntity entity) {
        effectManager.createMagicEffect(entity);
    }
}
