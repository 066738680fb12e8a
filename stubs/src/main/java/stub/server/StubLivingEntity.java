// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/** A living entity: health up to its max health, potion effects, the player who last struck it. */
public class StubLivingEntity extends StubEntity implements LivingEntity {
    private final Set<PotionEffectType> effects = new HashSet<>();
    private double maxHealth;
    private double health;
    private Player killer;
    private boolean invisible;

    public StubLivingEntity(StubServer server, EntityType type, Location location, UUID uuid) {
        super(server, type, location, uuid);
        maxHealth = StubWorld.defaultMaxHealth(type);
        health = maxHealth;
    }

    @Override
    public boolean isDead() {
        return super.isDead() || health <= 0;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    @Override
    public void setMaxHealth(double health) {
        // The new maximum is not checked to be above zero here, while Bukkit's server rejects zero
        // or less with an IllegalArgumentException.
        maxHealth = health;
        this.health = Math.min(this.health, health);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.contains(type);
    }

    /** Gives the entity a potion effect. */
    public void addPotionEffect(PotionEffectType type) {
        effects.add(type);
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
