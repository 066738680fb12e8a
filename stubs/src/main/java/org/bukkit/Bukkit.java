// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Sets the running server; the stand-in lets a new one replace the last (tests start several). */
    public static void setServer(Server newServer) {
        // Real Bukkit throws if a server is already set.
        server = newServer;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }
}
