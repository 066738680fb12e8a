/*
 * Surrounds a living entity with small invisible marker armor stands whose visible custom names
 * are colored symbols, then moves them every tick in a chosen pattern. The constructor does all
 * the work: it spawns the stands into the particles list and at once schedules a per-tick task, so
 * there is no separate start call. On each tick the task turns currentTick into a rotation time
 * and a 0-to-1 progress, moves every stand through calculateNewPosition, then advances the
 * counter. The stands are removed and the task cancelled once the tick count reaches duration or
 * the entity is invalid or dead, or earlier if removeParticles is called from outside.
 */
package belvavex.mobStatus.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.ConfigManager;
import belvavex.mobStatus.utils.ColorUtil;

/**
 * Advanced particle effects made of floating symbol armor stands
 */
public class AdvancedParticleEffect {
    private final MobStatus plugin;
    private final ConfigManager configManager;
    private final LivingEntity entity;
    private final EffectType effectType;
    private final AnimationStyle animationStyle;
    /**
     * List order matters: a stand's index here is the index used to place and move it, and BURST,
     * RAIN and CLOUD read that stand's own current location by this index.
     */
    private final List<ArmorStand> particles = new ArrayList<>();
    private BukkitTask animationTask;
    private final int duration;
    /**
     * Ticks animated so far; it is advanced only after an update, so it stops at the point where
     * the animation ended.
     */
    private int currentTick = 0;
    private final Random random = new Random();

    /**
     * Effect types with specific symbols
     */
    public enum EffectType {
        // Combat Effects
        DAMAGE("&c", new String[]{"✦", "✯", "✸", "❋", "❃", "✺", "✹"}),
        CRITICAL("&4", new String[]{"💥", "✰", "✯", "★", "🔥", "⚔️"}),
        HEAL("&a", new String[]{"❤", "♥", "✚", "✙"}),
        POISON("&2", new String[]{"☠", "☣", "⚠", "💀"}),
        FIRE("&6", new String[]{"🔥", "💥", "⚡", "🌋"}),
        MAGIC("&d", new String[]{"✨", "⚘", "❇", "❈", "☄", "🔮"}),
        WATER("&b", new String[]{"💧", "☔", "💦", "🌊"}),
        LIGHTNING("&e", new String[]{"⚡", "⌁", "☇", "☈"}),
        VOID("&5", new String[]{"⚫", "●", "◆", "✧", "✦"});

        private final String color;
        private final String[] symbols;

        EffectType(String color, String[] symbols) {
            this.color = color;
            this.symbols = symbols;
        }

        public String getColor() {
            return color;
        }

        public String[] getSymbols() {
            return symbols;
        }

        /**
         * Uniform pick from the symbol array; for example, WATER has four symbols, so each is
         * chosen with probability one quarter.
         */
        public String getRandomSymbol(Random random) {
            return symbols[random.nextInt(symbols.length)];
        }
    }

    /**
     * Animation styles for different effects
     */
    public enum AnimationStyle {
        SPIRAL,     // Spiraling upward pattern
        BURST,      // Explosive outward burst
        ORBIT,      // Orbiting around the entity
        RAIN,       // Falling from above
        PULSE,      // Pulsating in place
        VORTEX,     // Swirling vortex pattern
        HELIX,      // Double helix pattern
        RING,       // Expanding ring
        SHIELD,     // Shield around the entity
        AURA,       // Aura pattern
        CLOUD       // Cloud-like formation
    }

    /**
     * particleCount stands are spawned at once; duration is counted in server ticks because the
     * task runs once per tick, so 40 gives about two seconds at the normal 20 ticks per second.
     */
    public AdvancedParticleEffect(MobStatus plugin, LivingEntity entity, EffectType effectType,
                             AnimationStyle animationStyle, int duration, int particleCount) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.entity = entity;
        this.effectType = effectType;
        this.animationStyle = animationStyle;
        this.duration = duration;

        createParticles(particleCount);
        startAnimation();
    }

    /**
     * Create particle armor stands for the effect
     */
    private void createParticles(int count) {
        // With a missing or invalid entity nothing is spawned, but the constructor still starts
        // the task, which then cancels itself on its first run.
        if (entity == null || !entity.isValid()) return;

        Location entityLoc = entity.getLocation();

        for (int i = 0; i < count; i++) {
            String symbol = effectType.getRandomSymbol(random);
            String text = effectType.getColor() + symbol;

            // Set initial position based on animation style
            Location particleLoc = getInitialPosition(entityLoc, i, count);

            // The stand is configured in the spawn callback, which Bukkit runs before adding the
            // stand to the world: as a marker it has no hitbox, with gravity off it stays where it
            // is teleported, and only its name shows, so the symbol appears to float on its own.
            ArmorStand particle = entity.getWorld().spawn(particleLoc, ArmorStand.class, stand -> {
                stand.setMarker(true);
                stand.setInvisible(true);
                stand.setGravity(false);
                stand.setSmall(true);
                stand.setCustomNameVisible(true);
                stand.setCustomName(ColorUtil.translateColorCodes(text));
            });

            particles.add(particle);
        }
    }

    /**
     * Get initial position based on animation style
     */
    private Location getInitialPosition(Location center, int index, int total) {
        // Indices are spread evenly around a circle: with 4 particles, index 1 gets angle π/2,
        // which with radius 1 gives x 0 and z 1.
        double angle = (2 * Math.PI * index) / total;
        double radius = 1.0;
        double height = entity.getHeight();

        switch (animationStyle) {
            case SPIRAL:
            case VORTEX:
            case HELIX:
                // Ring formation stacked in three layers
                double x = radius * Math.cos(angle);
                double z = radius * Math.sin(angle);
                // Parsed as (index % 3) * 0.5, so successive indices sit 0, 0.5 and 1.0 blocks
                // above the feet, and the pattern repeats.
                double y = index % 3 * 0.5;
                return center.clone().add(x, y, z);

            case BURST:
                // Random start with x and z in [-1, 1) and 1 to 2 blocks up; BURST later pushes
                // each stand outward from here.
                x = (random.nextDouble() * 2 - 1);
                y = 1.0 + (random.nextDouble());
                z = (random.nextDouble() * 2 - 1);
                return center.clone().add(x, y, z);

            case RAIN:
                x = (random.nextDouble() * 2 - 1) * 1.5;
                // Start 2 to 3 blocks above the entity's height and within 1.5 blocks sideways; a
                // drop that gets reset returns to this same band.
                y = height + 2 + random.nextDouble();
                z = (random.nextDouble() * 2 - 1) * 1.5;
                return center.clone().add(x, y, z);

            case RING:
                // Flat ring at half the entity height
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                y = height / 2;
                return center.clone().add(x, y, z);

            case SHIELD:
                // Create a spherical shield around the entity
                double phi = Math.acos((double) (2 * index) / total - 1);
                x = radius * Math.sin(phi) * Math.cos(angle);
                y = radius * Math.sin(phi) * Math.sin(angle);
                z = radius * Math.cos(phi);
                return center.clone().add(x, height / 2, z);

            case CLOUD:
                // Create a hovering cloud above the entity
                x = (random.nextDouble() - 0.5) * 2;
                // Starts 1.5 blocks above the entity's height, give or take 0.25, with x and z in
                // [-1, 1).
                y = height + 1.5 + (random.nextDouble() - 0.5) * 0.5;
                z = (random.nextDouble() - 0.5) * 2;
                return center.clone().add(x, y, z);

            case ORBIT:
            case PULSE:
            case AURA:
            default:
                // Default to a ring formation
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                // ORBIT, PULSE, AURA and any other style start on a radius-1 ring at half height,
                // with up to 0.25 blocks of random vertical spread.
                y = height / 2 + (random.nextDouble() - 0.5) * 0.5;
                return center.clone().add(x, y, z);
        }
    }

    /**
     * Start the animation task
     */
    private void startAnimation() {
        // The first run comes one tick after construction and then repeats every tick.
        animationTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops when the entity is invalid or dead or when duration ticks have been
                // animated; with a duration of 0 this happens on the first run, before any update
                // divides by duration.
                if (entity == null || !entity.isValid() || entity.isDead() || currentTick >= duration) {
                    removeParticles();
                    cancel();
                    return;
                }

                updateParticles();
                currentTick++;
            }
        }.runTaskTimer(plugin, 1L, 1L); // Update every tick for smooth animation
    }

    /**
     * Update particle positions based on animation style
     */
    private void updateParticles() {
        if (entity == null || !entity.isValid()) return;

        Location entityLoc = entity.getLocation();
        // time grows by 0.1 per tick and is added to every angle, so the ring patterns turn one
        // radian every 10 ticks; progress is currentTick / duration, so tick 30 of 40 gives 0.75.
        double time = currentTick / 10.0;
        double progress = (double) currentTick / duration; // 0.0 to 1.0

        int particleCount = particles.size();

        for (int i = 0; i < particleCount; i++) {
            ArmorStand particle = particles.get(i);
            // Stands that are no longer valid are skipped but keep their slot, so the indices of
            // the others do not shift.
            if (!particle.isValid()) continue;

            Location newLoc = calculateNewPosition(entityLoc, i, particleCount, time, progress);
            particle.teleport(newLoc);

            // Randomly change symbols for a flickering effect
            if (progress > 0.7 && random.nextDouble() > 0.95) {
                String symbol = effectType.getRandomSymbol(random);
                String text = effectType.getColor() + symbol;
                particle.setCustomName(ColorUtil.translateColorCodes(text));
            }
        }
    }

    /**
     * Calculate new particle position based on animation style
     */
    private Location calculateNewPosition(Location center, int index, int total, double time, double progress) {
        double angle = (2 * Math.PI * index) / total + time;
        double height = entity.getHeight();
        double radius, x, y, z;

        switch (animationStyle) {
            case BURST:
                // Objects explode outward from the entity
                Vector dir = particles.get(index).getLocation().subtract(center).toVector().normalize();
                double speed = 0.05 * (1 + progress); // Accelerate over time
                return particles.get(index).getLocation().add(dir.multiply(speed));

            case ORBIT:
                // Orbit around the entity
                radius = 1.0;
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                y = height / 2 + Math.sin(time * 2 + index) * 0.3; // Bobbing up and down
                return center.clone().add(x, y, z);

            case RAIN:
                // Falling rain effect
                Location current = particles.get(index).getLocation();
                // The fall step grows from 0.1 blocks per tick at the start to 0.3 at the end.
                double fallSpeed = 0.1 + (progress * 0.2); // Accelerate fall

                // Reset position when below the entity
                if (current.getY() <= center.getY()) {
                    x = (random.nextDouble() * 2 - 1) * 1.5;
                    y = height + 2 + random.nextDouble();
                    z = (random.nextDouble() * 2 - 1) * 1.5;
                    return center.clone().add(x, y, z);
                } else {
                    return current.add(0, -fallSpeed, 0);
                }

            case PULSE:
                // Pulsating effect that expands and contracts
                radius = 1.0 + Math.sin(time * 3) * (0.5 + progress * 0.5); // Pulse amplitude grows with progress
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                y = height / 2 + Math.sin(time * 2) * 0.2;
                return center.clone().add(x, y, z);

            case VORTEX:
                // Swirling vortex effect
                radius = 1.0 + (1.0 - progress) * 1.5; // Radius shrinks with progress
                angle = (2 * Math.PI * index) / total + time * (1 + progress * 1.0); // Speed increases
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                y = height / 2 + progress * (height / 2);
                return center.clone().add(x, y, z);

            case HELIX:
                // DNA double helix
                double offset = (index % 2 == 0) ? 0 : Math.PI;
                radius = 1.0;
                x = radius * Math.cos(angle + offset);
                z = radius * Math.sin(angle + offset);
                // The half-height terms cancel, so y is (time * 3 + index) modulo the entity
                // height: with height 2, time 1 and index 0 that is 3 % 2 = 1, and each stand
                // climbs and then wraps back to the feet.
                y = (height / 2) + ((time * 3 + index) % height) - (height / 2);
                return center.clone().add(x, y, z);

            case RING:
                // Expanding ring effect
                radius = 1.0 + Math.sin(time * 2) * 0.5;
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                y = height / 2 + Math.sin(time + index) * 0.2;
                return center.clone().add(x, y, z);

            case SHIELD:
                // Spherical shield revolving around
                double phi = Math.acos((double) (2 * index) / total - 1) + time * 0.2;
                radius = 1.0 + (Math.sin(time) * 0.2);
                x = radius * Math.sin(phi) * Math.cos(angle);
                y = radius * Math.sin(phi) * Math.sin(angle) + height / 2;
                z = radius * Math.cos(phi);
                return center.clone().add(x, y, z);

            case AURA:
                // Swirling aura around the entity
                x = Math.cos(angle + time) * (1.0 + Math.sin(time + index) * 0.2);
                z = Math.sin(angle + time) * (1.0 + Math.sin(time + index) * 0.2);
                y = height / 2 + Math.sin(time * 2 + index) * 0.3;
                // Add some randomness
                if (random.nextDouble() > 0.95) {
                    x += (random.nextDouble() - 0.5) * 0.1;
                    z += (random.nextDouble() - 0.5) * 0.1;
                }
                return center.clone().add(x, y, z);

            case CLOUD:
                // Cloud-like formation with randomized motion
                Location curr = particles.get(index).getLocation();
                // Random walk of up to 0.05 blocks per tick in x and z plus a small bob, starting
                // from the stand's own position.
                x = curr.getX() + (random.nextDouble() - 0.5) * 0.1;
                y = curr.getY() + Math.sin(time + index) * 0.05;
                z = curr.getZ() + (random.nextDouble() - 0.5) * 0.1;

                // Keep close to entity
                Vector toCenter = center.clone().add(0, height + 1.5, 0).subtract(curr).toVector();
                // A stand is pulled 0.1 blocks toward the anchor only when it is more than 2
                // blocks from that point, 1.5 blocks above the entity's height, so the cloud can
                // drift but not wander off.
                if (toCenter.length() > 2) {
                    toCenter.normalize().multiply(0.1);
                    x += toCenter.getX();
                    y += toCenter.getY();
                    z += toCenter.getZ();
                }
                return new Location(center.getWorld(), x, y, z);

            case SPIRAL:
            default:
                // Spiral upward effect
                radius = 1.0 - progress * 0.5; // Radius shrinks
                x = radius * Math.cos(angle);
                z = radius * Math.sin(angle);
                y = (height / 2) + (progress * height); // Move upward
                return center.clone().add(x, y, z);
        }
    }

    /**
     * Remove all particles and stop the animation
     */
    public void removeParticles() {
        // Only stands that still exist are removed; clearing the list afterwards means later
        // updates do nothing, and a second call finds an empty list and a null task.
        for (ArmorStand particle : particles) {
            if (particle != null && particle.isValid()) {
                particle.remove();
            }
        }
        particles.clear();

        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
    }

    /**
     * Check if the effect is finished
     */
    public boolean isFinished() {
        // Based only on the tick count: an effect that stopped early because the entity died, or
        // because removeParticles was called, keeps its lower count and still reports false.
        return currentTick >= duration;
    }
}
