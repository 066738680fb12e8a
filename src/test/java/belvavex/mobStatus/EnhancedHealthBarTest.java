/*
 * Checks the health bar built from two armor stands whose ids follow the mob's own. The first
 * stand holds the bar; the second holds an info line with level, tier, name, type and health. The
 * tests cover following the mob, showing only when a player is within range, the three bar styles,
 * and removal of both stands when the mob dies.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnhancedHealthBarTest {

    @TempDir
    File folder;

    @Test
    void barFollowsMobAndShowsOnlyWithPlayerInRange() throws Exception {
        TestServer server = new TestServer(folder).start();
        int cow = server.spawn("spawn COW 2 64 0");
        // With no player online, the bar's name stays hidden.
        server.run("tick");
        assertFalse(server.entity(cow + 1).isCustomNameVisible());

        int steve = server.spawn("join Steve 0 64 0");
        // The cow moves to (10, 70, 0), still in range of Steve at the origin. Five ticks let the
        // bar follow it.
        server.entity(cow).teleport(new Location(server.entity(cow).getWorld(), 10, 70, 0));
        server.run("tick 5");
        assertTrue(server.entity(cow + 1).isCustomNameVisible() && server.entity(cow + 2).isCustomNameVisible());
        assertEquals(10, server.entity(cow + 1).getLocation().getX());
        assertEquals(70 + 1.4 + 0.5, server.entity(cow + 1).getLocation().getY(), 1e-9);
        assertEquals(70 + 1.4 + 0.75, server.entity(cow + 2).getLocation().getY(), 1e-9);

        // Steve now stands 20 blocks from the cow at x = 10, which is out of range, so the bar
        // hides.
        server.entity(steve).teleport(new Location(server.entity(cow).getWorld(), 30, 70, 0));
        server.run("tick 5");
        assertFalse(server.entity(cow + 1).isCustomNameVisible());
    }

    @Test
    void barAndInfoLineShowHealthLevelTierAndName() throws Exception {
        TestServer server = new TestServer(folder).start();
        int cow = server.spawn("spawn COW 2 64 0");
        // Full health draws ten filled squares in a single colour.
        assertEquals("§8[§a■■■■■■■■■■§8§8]", server.name(cow + 1));

        // 4.5 damage leaves 5.5 of 10 health.
        server.run("damage " + cow + " 4.5 FALL", "tick 5");

        // 55% draws six filled squares in one colour and four empty ones.
        assertEquals("§8[§e■■■■■■§8■■■■§8]", server.name(cow + 1));
        // The info line reads level 5, COMMON tier, the tier-prefixed name, the type in brackets,
        // and 5.5/10 HP at 55%.
        assertEquals("§7Lv.5 §7§lCOMMON §6§7Common Cow §8(Cow) §e5.5§f/§a10 HP §8(§e55%§8)", server.name(cow + 2));
    }

    @Test
    void gradientAndSegmentedStyles() throws Exception {
        TestServer server = new TestServer(folder).config("", "style: standard", "style: gradient").start();
        int cow = server.spawn("spawn COW 2 64 0");
        // Gradient colours each square by its position: the first five in one shade, the last five
        // in another.
        assertEquals("§8[§2■§2■§2■§2■§2■§a■§a■§a■§a■§a■§8§8]", server.name(cow + 1));
        server.run("damage " + cow + " 5 FALL", "tick 5");
        // At 5 of 10 health, the five filled squares all share a single colour.
        assertEquals("§8[§e■§e■§e■§e■§e■§8■■■■■§8]", server.name(cow + 1));

        // Rewrites the config to the segmented style and reloads from the console, which passes
        // the permission check.
        server.config("", "style: standard", "style: segmented");
        server.run("cmd console mobstatus reload", "tick 5");

        // Segmented colours each filled square by its own place, giving four colours over the five
        // squares left at 50%.
        assertEquals("§8[§4■§6■§6■§6■§2■§8■■■■■§8]", server.name(cow + 1));
    }

    @Test
    void barIsRemovedWhenMobDies() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int cow = server.spawn("spawn COW 2 64 0");

        // A 20-damage hit kills the 10-health cow, and both stands are gone with no tick in
        // between.
        server.run("hit Steve " + cow + " 20");

        assertNull(server.entity(cow + 1));
        assertNull(server.entity(cow + 2));
    }
}
