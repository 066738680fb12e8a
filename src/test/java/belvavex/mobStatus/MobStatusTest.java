/*
 * Checks the plugin's lifecycle. Enabling writes the default config, registers five listeners and
 * makes the command complete. Disabling prints its message and removes every armor stand the
 * plugin made, in every world.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.server.StubPluginManager;

class MobStatusTest {

    @TempDir
    File folder;

    @Test
    void enablesThroughPluginYmlAndDisables() throws Exception {
        TestServer server = new TestServer(folder).start();

        assertTrue(server.configFile().isFile());
        // Listeners are compared as sets of simple class names, so registration order does not
        // matter.
        List<String> listeners = ((StubPluginManager) Bukkit.getServer().getPluginManager()).getListeners().stream()
                .map(listener -> listener.getClass().getSimpleName()).toList();
        assertEquals(Set.of("EntityDamageListener", "EntitySpawnListener", "PlayerItemConsumeListener",
                "EntityDeathListener", "GUIListener"), Set.copyOf(listeners));
        // An empty prefix gets both sub-commands, in list order.
        assertTrue(server.run("tab console mobstatus ").contains("completions: [stats, reload]"));

        assertTrue(server.stop().contains("MobStatus RPG has been disabled!"));
    }

    @Test
    void disableLeavesNoArmorStandInAnyWorld() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int zombie = server.spawn("spawn ZOMBIE 2 64 0");
        server.spawn("spawn SKELETON 5 64 5 nether");
        // A hit, fire damage, a heal and eating together leave damage numbers, effect symbols and
        // health bars, including the nether skeleton's bar.
        server.run("hit Steve " + zombie + " 3", "damage " + zombie + " 2 FIRE", "heal " + zombie + " 1",
                "eat Steve BREAD", "tick 2");
        assertFalse(server.damageNumbers().isEmpty());
        assertFalse(server.symbols("§d").isEmpty());

        server.stop();

        // After stop, no armor stand is left in any world.
        assertTrue(server.stands().isEmpty());
    }
}
