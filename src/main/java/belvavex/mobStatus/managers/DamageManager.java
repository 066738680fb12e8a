/*
 * Tracks the floating damage indicators created for living entities, keyed by entity UUID.
 * createDamageIndicator classifies the damage cause, builds and stores a DamageIndicator, and
 * schedules that indicator's removal from the map after the configured duration. A separate
 * once-per-second timer drops indicators that report themselves invalid, along with any lists left
 * empty. removeAllDamageIndicators removes every tracked indicator and stops that timer.
 */
package belvavex.mobStatus.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.scheduler.BukkitTask;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.models.DamageIndicator;
import belvavex.mobStatus.models.DamageIndicator.DamageType;

public class DamageManager {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    /**
     * Each entity UUID maps to its current indicators in creation order; a list is created on the
     * entity's first hit and dropped once it empties.
     */
    private final Map<UUID, List<DamageIndicator>> damageIndicators = new ConcurrentHashMap<>();
    private BukkitTask cleanupTask;

    public DamageManager(MobStatus plugin) {
        this.plugin = plugin;
        // Fetched once from the plugin, so the plugin's ConfigManager has to exist before this
        // constructor runs.
        this.configManager = plugin.getConfigManager();

        startCleanupTask();
    }

    /**
     * Schedules a synchronous timer that first runs after 20 ticks and then repeats every 20
     * ticks, about once a second at 20 ticks per second. It prunes indicators whose isValid is
     * false, independently of the per-indicator removal scheduled in createDamageIndicator.
     */
    private void startCleanupTask() {
        // Periodically remove expired indicators
        cleanupTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            damageIndicators.forEach((entityId, indicators) -> {
                indicators.removeIf(indicator -> !indicator.isValid());
            });

            // Remove empty entries
            damageIndicators.entrySet().removeIf(entry -> entry.getValue().isEmpty());
        }, 20L, 20L);
    }

    public void createDamageIndicator(LivingEntity entity, double damage, DamageCause cause) {
        // Null or invalid entities and zero or negative damage produce nothing, as does a disabled
        // indicator setting.
        if (entity == null || !entity.isValid() || damage <= 0) return;
        if (!configManager.isDamageIndicatorsEnabled()) return;

        // Create new damage indicator with style based on damage type
        DamageType damageType = mapDamageCause(cause);
        DamageIndicator indicator = new DamageIndicator(plugin, entity, damage, damageType);

        UUID entityId = entity.getUniqueId();
        // Later hits on the same entity append to its list, so several indicators can be tracked
        // at once.
        damageIndicators.computeIfAbsent(entityId, id -> new ArrayList<>()).add(indicator);

        // Schedule removal
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Runs after getDamageIndicatorDuration ticks (40 by default, about two seconds).
            // Matching by UUID removes only this indicator even when the entity has others. If the
            // list is already gone, get returns null and nothing happens.
            List<DamageIndicator> indicators = damageIndicators.get(entityId);
            if (indicators != null) {
                indicators.removeIf(di -> di.getUuid().equals(indicator.getUuid()));
                if (indicators.isEmpty()) {
                    damageIndicators.remove(entityId);
                }
            }
        }, configManager.getDamageIndicatorDuration());
    }

    private DamageType mapDamageCause(DamageCause cause) {
        return switch (cause) {
            // For example, LAVA maps to FIRE and WITHER to POISON; any cause not listed, such as
            // STARVATION, falls to UNKNOWN.
            case ENTITY_ATTACK, ENTITY_SWEEP_ATTACK, PROJECTILE, THORNS -> DamageType.PHYSICAL;
            case FIRE, FIRE_TICK, LAVA, HOT_FLOOR -> DamageType.FIRE;
            case POISON, WITHER -> DamageType.POISON;
            case MAGIC, DRAGON_BREATH -> DamageType.MAGIC;
            case FALL -> DamageType.FALL;
            case DROWNING -> DamageType.DROWNING;
            case SUFFOCATION, CRAMMING -> DamageType.SUFFOCATION;
            case BLOCK_EXPLOSION, ENTITY_EXPLOSION -> DamageType.EXPLOSION;
            case VOID -> DamageType.VOID;
            case LIGHTNING -> DamageType.LIGHTNING;
            default -> DamageType.UNKNOWN;
        };
    }

    public void removeAllDamageIndicators() {
        // Every indicator is told to remove itself before the map is cleared.
        damageIndicators.values().forEach(indicators ->
                indicators.forEach(DamageIndicator::remove));

        damageIndicators.clear();

        // Nothing in this class restarts the timer, so indicators created afterwards rely only on
        // their scheduled removal.
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
    }
}
