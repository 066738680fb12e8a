/*
 * Checks the symbol effects drawn as small armor stands, each named with a single symbol, around
 * an entity. Hits, critical hits and heals show at once. Poison, wither, fire and slowness are
 * found five ticks after they start. Each effect lasts its configured ticks, and turning every
 * effect off in the config shows none. Symbols are told apart by their leading colour code and
 * counted per colour.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EffectManagerTest {

    @TempDir
    File folder;

    /** Asserts the number of symbols of a colour, each within a few blocks of the entity. */
    private static void assertSymbolsAround(TestServer server, int id, String colour, int count) {
        Location center = server.entity(id).getLocation();
        assertEquals(count, server.symbols(colour).size(), colour);
        assertTrue(server.symbols(colour).stream().allMatch(stand -> stand.getLocation().distance(center) < 5));
    }

    @Test
    void hitCriticalHitAndHealShowSymbolsForTheirDuration() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int cow = server.spawn("spawn COW 2 64 0");

        // A plain hit makes 6 symbols of one colour.
        server.run("hit Steve " + cow + " 1", "tick");
        assertSymbolsAround(server, cow, "§c", 6);
        // A critical hit makes 12 symbols in its own colour, and the heal makes 8 in another.
        server.run("hit Steve " + cow + " 1 crit", "tick", "heal " + cow + " 1", "tick");
        assertSymbolsAround(server, cow, "§4", 12);
        assertSymbolsAround(server, cow, "§a", 8);

        // Thirty-one more ticks outlast every effect made here. symbols("") matches any colour, so
        // the list must be empty.
        server.run("tick 31");
        assertTrue(server.symbols("").isEmpty());
    }

    @Test
    void poisonWitherFireAndSlownessFoundFiveTicksAfterSpawn() throws Exception {
        TestServer server = new TestServer(folder).start();
        // The four cows stand 20 blocks apart, so each cow's distance check sees only its own
        // symbols.
        int poisoned = server.spawn("spawn COW 0 64 0");
        int withering = server.spawn("spawn COW 20 64 0");
        int burning = server.spawn("spawn COW 40 64 0");
        int slowed = server.spawn("spawn COW 60 64 0");
        server.run("potion " + poisoned + " POISON", "potion " + withering + " WITHER", "fire " + burning + " 200",
                "potion " + slowed + " SLOW", "tick 4");
        // After four ticks nothing shows yet, because the states are only picked up on the fifth
        // tick.
        assertTrue(server.symbols("").isEmpty());

        server.run("tick");
        assertSymbolsAround(server, poisoned, "§2", 8);
        assertSymbolsAround(server, withering, "§5", 8);
        assertSymbolsAround(server, burning, "§6", 10);
        assertSymbolsAround(server, slowed, "§d", 4);

        // Sixteen of the 30 symbols (8 + 8 + 10 + 4) still show, so some effects outlast the
        // 30-tick ones. Ten ticks more end them all.
        server.run("tick 31");
        assertEquals(16, server.symbols("").size());
        server.run("tick 10");
        assertTrue(server.symbols("").isEmpty());
    }

    @Test
    void noEffectsWhenDisabled() throws Exception {
        // Sets enabled to false in each config block matching these four (count, duration) shapes.
        // Each old text is asserted to exist, so the pairs must match the shipped config exactly.
        TestServer server = new TestServer(folder).config("", "enabled: true\n    particle-count: 8\n    duration: 30",
                "enabled: false\n    particle-count: 8\n    duration: 30", "enabled: true\n    particle-count: 8\n    duration: 40",
                "enabled: false\n    particle-count: 8\n    duration: 40", "enabled: true\n    particle-count: 10",
                "enabled: false\n    particle-count: 10", "enabled: true\n    duration: 30", "enabled: false\n    duration: 30")
                .start();
        int cow = server.spawn("spawn COW 0 64 0");
        // Every trigger is applied at once and six ticks pass, one more than detection needs. An
        // empty result therefore means the effects are off, not merely not yet found.
        server.run("potion " + cow + " POISON", "potion " + cow + " WITHER", "potion " + cow + " SLOW",
                "fire " + cow + " 200", "heal " + cow + " 1", "tick 6");

        assertTrue(server.symbols("").isEmpty());
    }
}
