// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.entity;

import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

    boolean hasPotionEffect(PotionEffectType type);

    Player getKiller();

    void setInvisible(boolean invisible);
}
