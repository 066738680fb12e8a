/*
 * Checks that eating makes 20 symbols of one colour within 4 blocks of the player. They stay for
 * forty ticks and are gone a few ticks later, leaving no armor stand at all.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.server.StubArmorStand;

class PlayerItemConsumeListenerTest {

    @TempDir
    File folder;

    @Test
    void eatingShowsRestorationSymbolsForFortyTicks() throws Exception {
        TestServer server = new TestServer(folder).start();
        int steve = server.spawn("join Steve 0 64 0");

        server.run("eat Steve GOLDEN_APPLE", "tick");

        List<StubArmorStand> symbols = server.symbols("§d");
        assertEquals(20, symbols.size());
        Location player = server.entity(steve).getLocation();
        assertTrue(symbols.stream().allMatch(stand -> stand.getLocation().distance(player) < 4));
        // Forty ticks after eating, all 20 symbols remain; five more ticks clear every stand.
        server.run("tick 39");
        assertEquals(20, server.symbols("§d").size());
        server.run("tick 5");
        assertTrue(server.stands().isEmpty());
    }
}
