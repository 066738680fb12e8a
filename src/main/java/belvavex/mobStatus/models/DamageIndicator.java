package belvavex.mobStatus.models;

import java.text.DecimalFormat;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.ConfigManager;
import belvavex.mobStatus.utils.ColorUtil;

/**
 * Model class for floating damage indicators that show when entities take damage
 */
public class DamageIndicator {
    
    private final MobStatus plugin;
    private final ConfigManager configManager;
    private final LivingEntity entity;
    private final ArmorStand damageDisplay;
    private final double damage;
    private final DamageType damageType;
    private final UUID uuid;
    private int lifetime;
    private int animationTicks = 0;
    
    /**
     * One decimal at most, with trailing zeros dropped: 12.0 prints "12" and 3.333 prints "3.3".
     */
    private static final DecimalFormat df = new DecimalFormat("#.#");
    
    public enum DamageType {
        PHYSICAL("\ud83d\udde1", "&c"),
        FIRE("\ud83d\udd25", "&6"),
        MAGIC("\u2728", "&d"),
        POISON("\u2620", "&2"),
        FALL("\u2935", "&7"),
        DROWNING("\ud83d\udca7", "&b"),
        SUFFOCATION("\u26cf", "&8"),
        EXPLOSION("\ud83d\udca5", "&e"),
        VOID("\u26ab", "&5"),
        LIGHTNING("\u26a1", "&f"),
        UNKNOWN("\u2753", "&7");
        
        private final String icon;
        private final String color;
        
        DamageType(String icon, String color) {
            this.icon = icon;
            this.color = color;
        }
        
        public String getIcon() {
            return icon;
        }
        
        public String getColor() {
            return color;
        }
    }
    
    public DamageIndicator(MobStatus plugin, LivingEntity entity, double damage, DamageType damageType) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.entity = entity;
        this.damage = damage;
        this.damageType = damageType;
        this.uuid = UUID.randomUUID();
        this.lifetime = configManager.getDamageIndicatorDuration(); // Configurable duration in ticks
        
        // Slightly randomize position to avoid overlapping
        Location spawnLoc = getRandomizedLocation(entity.getLocation());
        
        // Create armor stand for display
        this.damageDisplay = entity.getWorld().spawn(spawnLoc, ArmorStand.class, stand -> {
            // A marker has no hitbox, so the label never blocks clicks or collides with players.
            stand.setMarker(true);
            stand.setInvisible(true);
            // Without gravity, the per-tick teleports alone decide the motion.
            stand.setGravity(false);
            stand.setSmall(true); // Make it smaller
            stand.setCustomNameVisible(true);
            // Setting the name inside the spawn callback makes it visible from the stand's first
            // tick in the world.
            stand.setCustomName(generateDamageText());
        });
        
        // Start animation task
        startAnimation();
    }
    
    /**
     * Creates a slightly randomized location to prevent overlapping indicators
     */
    private Location getRandomizedLocation(Location base) {
        // The base is cloned so the caller's location is not shifted.
        Location loc = base.clone().add(0, entity.getHeight() + 0.5, 0);
        
        // Add some random offset (up to 0.4 blocks in any horizontal direction)
        double xOffset = (Math.random() - 0.5) * 0.8;
        double zOffset = (Math.random() - 0.5) * 0.8;
        
        return loc.add(xOffset, 0, zOffset);
    }
    
    /**
     * Generate formatted damage text
     */
    private String generateDamageText() {
        double maxHealth = entity.getMaxHealth();
        // Overkill gives more than 100 percent. For example, 7 damage against 20 max health shows
        // 35, and 30 damage shows 150.
        double damagePercent = (damage / maxHealth) * 100;
        
        String formattedDamage = df.format(damage);
        String formattedPercent = df.format(damagePercent);
        
        StringBuilder text = new StringBuilder();
        
        // Damage type with icon
        text.append(damageType.getColor()).append(damageType.getIcon()).append(" ");
        
        // Actual damage
        text.append("&f").append(formattedDamage);
        
        // Percentage
        text.append(" &7(").append(formattedPercent).append("%)");
        
        return ColorUtil.translateColorCodes(text.toString());
    }
    
    /**
     * Start animation task to float up and remove the indicator once its lifetime ends
     */
    private void startAnimation() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // A lifetime of zero or less removes the indicator on the first run, so
                // updateAnimation never divides by a zero lifetime.
                if (!isValid() || animationTicks >= lifetime) {
                    remove();
                    cancel();
                    return;
                }
                
                updateAnimation();
                animationTicks++;
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }
    
    /**
     * Update damage indicator animation
     */
    private void updateAnimation() {
        if (!isValid()) return;
        
        // Move up slightly with a slight wobble
        Location currentLoc = damageDisplay.getLocation();
        
        // Calculate movement offsets
        // First half moves up faster, then slows down
        double phase = Math.sin(animationTicks * 0.2) * 0.05; // Subtle vertical wobble
        // Climb speed falls from 0.05 blocks per tick toward a floor of 0.025, reached halfway
        // through. With a lifetime of 20, tick 5 gives 0.0375 and tick 10 onward gives 0.025.
        double upwardSpeed = 0.05 * Math.max(0.5, 1 - (double) animationTicks / lifetime);
        
        // Apply movement
        currentLoc.add(0, upwardSpeed + phase, 0);
        damageDisplay.teleport(currentLoc);
    }
    
    /**
     * Check if this damage indicator is still valid
     */
    public boolean isValid() {
        return entity != null && entity.isValid() && 
               damageDisplay != null && damageDisplay.isValid();
    }
    
    /**
     * Remove the damage indicator
     */
    public void remove() {
        // Repeated calls, or calls after the stand is gone, do nothing.
        if (damageDisplay != null && damageDisplay.isValid()) {
            damageDisplay.remove();
        }
    }
    
    public UUID getUuid() {
        return uuid;
    }
}
