// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    /** A new Location each call. */
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean isValid();

    boolean isDead();

    void remove();

    String getCustomName();

    void setCustomName(String name);

    boolean isCustomNameVisible();

    void setCustomNameVisible(boolean flag);

    double getHeight();

    int getFireTicks();

    void setFireTicks(int ticks);

    float getFallDistance();

    boolean isOnGround();

    void setGravity(boolean gravity);
}
