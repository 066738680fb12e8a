/*
 * Keeps one EnhancedHealthBar per living entity, keyed by UUID, and drives all of them from a
 * single repeating task. That task updates each bar and discards any bar that reports itself
 * invalid, calling remove on it first. removeAllHealthBars removes every bar and stops the task.
 */
package belvavex.mobStatus.managers;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.models.EnhancedHealthBar;

public class HealthBarManager {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    private final Map<UUID, EnhancedHealthBar> healthBars = new ConcurrentHashMap<>();
    private BukkitTask updateTask;

    public HealthBarManager(MobStatus plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();

        startUpdateTask();
    }

    private void startUpdateTask() {
        // The first run comes after 1 tick, then every getUpdateFrequency ticks (5 by default).
        // The period is read only here, so a config reload does not change it.
        updateTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Using removeIf on the values view deletes the whole map entry, so an invalid bar
                // is removed and untracked in one pass.
                healthBars.values().removeIf(healthBar -> {
                    if (!healthBar.isValid()) {
                        healthBar.remove();
                        return true;
                    }
                    healthBar.update();
                    return false;
                });
            }
        }.runTaskTimer(plugin, 1L, configManager.getUpdateFrequency());
    }

    public void createHealthBar(LivingEntity entity) {
        // Armor stands never get a bar. computeIfAbsent keeps the existing bar when the same
        // entity is passed again, instead of building a second one.
        if (entity == null || entity.getType() == EntityType.ARMOR_STAND) return;

        healthBars.computeIfAbsent(entity.getUniqueId(), k ->
                new EnhancedHealthBar(plugin, entity));
    }

    public void removeHealthBar(UUID entityUUID) {
        // An unknown UUID is a no-op.
        Optional.ofNullable(healthBars.remove(entityUUID))
                .ifPresent(EnhancedHealthBar::remove);
    }

    public void removeAllHealthBars() {
        healthBars.values().forEach(EnhancedHealthBar::remove);
        healthBars.clear();

        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }

    public EnhancedHealthBar getHealthBar(UUID entityUUID) {
        // Returns null when the entity has no tracked bar.
        return healthBars.get(entityUUID);
    }
}
