// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
