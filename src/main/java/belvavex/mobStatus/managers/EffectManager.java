/*
 * Keeps the particle animations attached to living entities, grouped in lists under each entity's
 * UUID. Each create method checks its config toggle and that the entity is valid, builds an
 * AdvancedParticleEffect from an effect type, animation style, duration and particle count, and
 * stores it through addEffect. A repeating task started by the constructor drops finished effects
 * once a second and forgets entities with none left. removeEffects and removeAllEffects call
 * removeParticles on stored effects before discarding them, and removeAllEffects also cancels the
 * pruning task.
 */
package belvavex.mobStatus.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.effects.AdvancedParticleEffect;
import belvavex.mobStatus.effects.AdvancedParticleEffect.AnimationStyle;
import belvavex.mobStatus.effects.AdvancedParticleEffect.EffectType;

public class EffectManager {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    /**
     * The map is concurrent, but each value is a plain ArrayList created by addEffect; entries
     * persist until the cleanup task, removeEffects or removeAllEffects removes them.
     */
    private final Map<UUID, List<AdvancedParticleEffect>> entityEffects = new ConcurrentHashMap<>();
    private BukkitTask cleanupTask;
    private final Random random = new Random();

    public EffectManager(MobStatus plugin) {
        this.plugin = plugin;
        // The config manager is cached here and used by most create methods, so the plugin must
        // have built it before this constructor runs.
        this.configManager = plugin.getConfigManager();

        startCleanupTask();
    }

    private void startCleanupTask() {
        // Both the delay and the period are 20 ticks, so the first prune runs one second after
        // construction and then every second on the server thread.
        cleanupTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            entityEffects.forEach((entityId, effects) -> {
                // Finished effects are pruned first so that an entity whose last effect just
                // finished is removed by the empty-list check in the same pass.
                effects.removeIf(AdvancedParticleEffect::isFinished);
            });

            entityEffects.entrySet().removeIf(entry -> entry.getValue().isEmpty());
        }, 20L, 20L); // Check every second
    }

    /*
     * Effect creation methods
     */

    public void createHealEffect(LivingEntity entity) {
        // The healing toggle is checked before the null and validity checks, so a disabled healing
        // effect returns without touching the entity.
        if (!configManager.isHealingEffectEnabled()) return;
        if (entity == null || !entity.isValid()) return;

        int duration = configManager.getEffectDuration();
        int particleCount = configManager.getHealingEffectParticleCount();

        // The style is picked uniformly from three, so each has a one-in-three chance per call.
        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                EffectType.HEAL,
                getRandomAnimationStyle(
                        AnimationStyle.SPIRAL,
                        AnimationStyle.RING,
                        AnimationStyle.AURA
                ),
                duration,
                particleCount
        );

        addEffect(entity.getUniqueId(), effect);
    }

    /**
     * No config toggle gates damage effects; only a null or invalid entity stops them. The cause
     * must be non-null, because switching on a null enum throws NullPointerException.
     */
    public void createDamageEffect(LivingEntity entity, DamageCause cause, boolean isCritical) {
        if (entity == null || !entity.isValid()) return;

        int duration = configManager.getEffectDuration();
        // The critical flag selects which configured particle count is used.
        int particleCount = isCritical ? configManager.getCriticalEffectParticleCount() : configManager.getNormalHitEffectParticleCount();
        EffectType effectType = getDamageEffectType(cause);

        // The cause-based type is computed first and then overridden, so a critical FIRE hit
        // yields CRITICAL with a style from BURST, VORTEX or PULSE rather than a fire style.
        if (isCritical) {
            effectType = EffectType.CRITICAL;
        }

        AnimationStyle animationStyle = getDamageAnimationStyle(cause, isCritical);

        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                effectType,
                animationStyle,
                duration,
                particleCount
        );

        addEffect(entity.getUniqueId(), effect);
    }

    /**
     * One call can add several effects: a poisoned, burning entity gets both a poison and a fire
     * effect. Each delegated method rechecks its own toggle.
     */
    public void createStatusEffect(LivingEntity entity) {
        if (entity == null || !entity.isValid()) return;

        // Check for status effects
        if (entity.hasPotionEffect(PotionEffectType.POISON) && configManager.isPoisonEffectEnabled()) {
            createPoisonEffect(entity);
        }

        // Wither is gated by the poison toggle, matching createWitherEffect, which also uses the
        // poison duration and particle count.
        if (entity.hasPotionEffect(PotionEffectType.WITHER) && configManager.isPoisonEffectEnabled()) {
            createWitherEffect(entity);
        }

        if (entity.getFireTicks() > 0 && configManager.isFireEffectEnabled()) {
            createFireEffect(entity);
        }

        // Slowness has no dedicated method; it always gets MAGIC with ORBIT, the status duration
        // and a fixed four particles.
        if (entity.hasPotionEffect(PotionEffectType.SLOW) && configManager.isStatusEffectsEnabled()) {
            AdvancedParticleEffect effect = new AdvancedParticleEffect(
                    plugin,
                    entity,
                    EffectType.MAGIC,
                    AnimationStyle.ORBIT,
                    configManager.getStatusEffectDuration(),
                    4
            );
            addEffect(entity.getUniqueId(), effect);
        }
    }

    public void createPoisonEffect(LivingEntity entity) {
        if (!configManager.isPoisonEffectEnabled()) return;
        if (entity == null || !entity.isValid()) return;

        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                EffectType.POISON,
                getRandomAnimationStyle(
                        AnimationStyle.CLOUD,
                        AnimationStyle.ORBIT,
                        AnimationStyle.RING
                ),
                configManager.getPoisonEffectDuration(),
                configManager.getPoisonEffectParticleCount()
        );
        addEffect(entity.getUniqueId(), effect);
    }

    public void createFireEffect(LivingEntity entity) {
        if (!configManager.isFireEffectEnabled()) return;
        if (entity == null || !entity.isValid()) return;

        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                EffectType.FIRE,
                getRandomAnimationStyle(
                        AnimationStyle.VORTEX,
                        AnimationStyle.SPIRAL,
                        AnimationStyle.BURST
                ),
                configManager.getFireEffectDuration(),
                configManager.getFireEffectParticleCount()
        );
        addEffect(entity.getUniqueId(), effect);
    }

    public void createWitherEffect(LivingEntity entity) {
        if (!configManager.isPoisonEffectEnabled()) return;
        if (entity == null || !entity.isValid()) return;

        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                EffectType.VOID,
                AnimationStyle.SHIELD,
                configManager.getPoisonEffectDuration(),
                configManager.getPoisonEffectParticleCount()
        );
        addEffect(entity.getUniqueId(), effect);
    }

    /**
     * The particle count is fixed at eight rather than read from config.
     */
    public void createMagicEffect(LivingEntity entity) {
        if (!configManager.isStatusEffectsEnabled()) return;
        if (entity == null || !entity.isValid()) return;

        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                EffectType.MAGIC,
                getRandomAnimationStyle(
                        AnimationStyle.SPIRAL,
                        AnimationStyle.HELIX,
                        AnimationStyle.AURA
                ),
                configManager.getStatusEffectDuration(),
                8
        );
        addEffect(entity.getUniqueId(), effect);
    }

    /**
     * No toggle applies here, and duration 40 and particle count 20 are fixed values passed
     * straight to the effect.
     */
    public void createRestorationEffect(LivingEntity entity) {
        if (entity == null || !entity.isValid()) return;

        AdvancedParticleEffect effect = new AdvancedParticleEffect(
                plugin,
                entity,
                EffectType.MAGIC,
                AnimationStyle.VORTEX,
                40,
                20
        );
        addEffect(entity.getUniqueId(), effect);
    }

    private void addEffect(UUID entityId, AdvancedParticleEffect effect) {
        // The list is created on an entity's first effect; later calls append without checking for
        // duplicates, so repeated calls stack effects on one entity.
        entityEffects.computeIfAbsent(entityId, id -> new ArrayList<>()).add(effect);
    }

    /**
     * Particles are removed before the map is cleared, because once cleared the effects are no
     * longer reachable from here.
     */
    public void removeAllEffects() {
        entityEffects.values().forEach(effects ->
                effects.forEach(AdvancedParticleEffect::removeParticles));

        entityEffects.clear();

        // After cancellation nothing prunes finished effects, so effects created afterwards stay
        // in the map until removeEffects or another removeAllEffects call.
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
    }

    public void removeEffects(UUID entityId) {
        // Removing the entry first means a second call for the same entity finds null and does
        // nothing.
        List<AdvancedParticleEffect> effects = entityEffects.remove(entityId);
        if (effects != null) {
            effects.forEach(AdvancedParticleEffect::removeParticles);
        }
    }

    private EffectType getDamageEffectType(DamageCause cause) {
        // Causes not listed, FALL among them, fall to DAMAGE.
        return switch (cause) {
            case FIRE, FIRE_TICK, LAVA, HOT_FLOOR -> EffectType.FIRE;
            case MAGIC, DRAGON_BREATH -> EffectType.MAGIC;
            case POISON, WITHER -> EffectType.POISON;
            case DROWNING -> EffectType.WATER;
            case VOID -> EffectType.VOID;
            case LIGHTNING -> EffectType.LIGHTNING;
            default -> EffectType.DAMAGE;
        };
    }

    private AnimationStyle getDamageAnimationStyle(DamageCause cause, boolean isCritical) {
        // For critical hits the cause is ignored entirely.
        if (isCritical) {
            return getRandomAnimationStyle(
                    AnimationStyle.BURST,
                    AnimationStyle.VORTEX,
                    AnimationStyle.PULSE
            );
        }

        return switch (cause) {
            case FIRE, FIRE_TICK, LAVA, HOT_FLOOR -> getRandomAnimationStyle(
                    AnimationStyle.VORTEX,
                    AnimationStyle.SPIRAL,
                    AnimationStyle.BURST
            );
            case MAGIC, DRAGON_BREATH -> getRandomAnimationStyle(
                    AnimationStyle.SPIRAL,
                    AnimationStyle.AURA,
                    AnimationStyle.RING
            );
            case POISON, WITHER -> AnimationStyle.CLOUD;
            case DROWNING -> AnimationStyle.RAIN;
            case VOID -> AnimationStyle.VORTEX;
            case LIGHTNING -> AnimationStyle.BURST;
            // FALL has a fixed style here although its effect type is the default DAMAGE.
            case FALL -> AnimationStyle.BURST;
            default -> getRandomAnimationStyle(
                    AnimationStyle.BURST,
                    AnimationStyle.SPIRAL,
                    AnimationStyle.ORBIT
            );
        };
    }

    /**
     * SafeVarargs is allowed because the method is private, and the array is only read, never
     * stored.
     */
    @SafeVarargs
    private <T> T getRandomAnimationStyle(T... styles) {
        // nextInt(length) gives an index in 0 to length minus 1, so each argument is equally
        // likely; an empty call would throw, since nextInt rejects a bound of zero, but every
        // caller passes three styles.
        return styles[random.nextInt(styles.length)];
    }
}
