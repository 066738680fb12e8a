/*
 * Handles each entity death in an enabled world. It clears the entity's health bar and effects
 * and, if enabled, plays a death effect. When a player made the kill, it reads a tier from the
 * mob's custom name, records the kill and adds tier-based loot to the event's drops. The manager
 * references are read from the plugin once, at construction, so those managers must already exist
 * when the listener is built.
 */
package belvavex.mobStatus.listeners;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.LootManager;
import belvavex.mobStatus.managers.StatsManager;
import belvavex.mobStatus.managers.TierManager;
import belvavex.mobStatus.managers.WorldManager;
import belvavex.mobStatus.utils.ColorUtil;

public class EntityDeathListener implements Listener {

    private final MobStatus plugin;
    private final WorldManager worldManager;
    private final StatsManager statsManager;
    private final TierManager tierManager;
    private final LootManager lootManager;

    public EntityDeathListener(MobStatus plugin) {
        this.plugin = plugin;
        this.worldManager = plugin.getWorldManager();
        this.statsManager = plugin.getStatsManager();
        this.tierManager = plugin.getTierManager();
        this.lootManager = plugin.getLootManager();
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        
        // Check if this entity's world is enabled
        if (!worldManager.isEnabledForEntity(entity)) {
            // Deaths in worlds that are not enabled are left untouched, including drops and stats.
            return;
        }
        
        // Remove health bar and effects
        plugin.getHealthBarManager().removeHealthBar(entity.getUniqueId());
        plugin.getEffectManager().removeEffects(entity.getUniqueId());
        
        // Create special death effect
        if (plugin.getConfigManager().isDeathEffectsEnabled()) {
            createDeathEffect(entity);
        }
        
        Player killer = entity.getKiller();
        // getKiller is null when no player made the kill, and such deaths record no stats and get
        // no extra loot.
        if (killer != null) {
            // Determine the tier of the mob
            String tier = determineTierFromName(entity);
            
            // Record the kill
            statsManager.recordKill(killer, entity.getType(), tier);
            
            // Generate extra drops based on tier
            List<ItemStack> extraDrops = lootManager.generateDrops(entity, tier);
            
            // Add drops
            if (!extraDrops.isEmpty()) {
                // Extra items are appended to the event's own drop list, so they drop together
                // with the normal loot.
                event.getDrops().addAll(extraDrops);
                
                // Notify player of rare loot
                if (!tier.equals("COMMON") && !tier.equals("UNCOMMON")) {
                    notifyPlayerOfSpecialDrops(killer, tier);
                }
            }
        }
    }

    /**
     * Creates a special effect when an entity dies
     */
    private void createDeathEffect(LivingEntity entity) {
        plugin.getEffectManager().createMagicEffect(entity);
    }
    
    /**
     * Determine the tier from an entity's name
     */
    private String determineTierFromName(LivingEntity entity) {
        // Checks run from the highest tier down, so a name containing both "Legendary" and "Rare"
        // yields LEGENDARY. Matching is case-sensitive, and a name containing none of the words is
        // COMMON.
        String customName = entity.getCustomName();
        if (customName == null) {
            return "COMMON";
        }
        
        // Strip color codes for accurate comparison
        String plainName = ChatColor.stripColor(ColorUtil.translateColorCodes(customName));
        
        if (plainName.contains("Legendary")) {
            return "LEGENDARY";
        } else if (plainName.contains("Epic")) {
            return "EPIC";
        } else if (plainName.contains("Rare")) {
            return "RARE";
        } else if (plainName.contains("Uncommon")) {
            return "UNCOMMON";
        } else {
            return "COMMON";
        }
    }
    
    /**
     * Notify player of special drops
     */
    private void notifyPlayerOfSpecialDrops(Player player, String tier) {
        String message;
        
        switch (tier) {
            case "LEGENDARY":
                message = "&6&l✦ LEGENDARY LOOT! &6You have obtained legendary treasure!";
                break;
            case "EPIC":
                message = "&d&l✦ EPIC LOOT! &dYou have obtained epic treasure!";
                break;
            case "RARE":
                message = "&b&l✦ RARE LOOT! &bYou have obtained rare treasure!";
                break;
            // Any other tier sends nothing, which matches the COMMON/UNCOMMON filter in
            // onEntityDeath.
            default:
                return;
        }
        
        player.sendMessage(ColorUtil.translateColorCodes(message));
    }
}
