// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    List<Player> getPlayers();

    /** Spawns an entity of the class, running the function before it is added to the world. */
    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function);
}
