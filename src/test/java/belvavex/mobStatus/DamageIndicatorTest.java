/*
 * Checks the damage numbers shown as small armor stands when a mob is hurt. Each name holds a
 * cause symbol, the amount and the share of max health. The numbers rise over time, expire, and
 * are never made when the config turns them off. On a cow with 10 max health, 2 damage shows as
 * 20% and 1.5 as 15%.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.server.StubArmorStand;

class DamageIndicatorTest {

    @TempDir
    File folder;

    private static List<String> texts(TestServer server) {
        return server.damageNumbers().stream().map(StubArmorStand::getCustomName).toList();
    }

    @Test
    void numbersShowCauseAmountAndPercentRiseAndExpire() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int cow = server.spawn("spawn COW 2 64 0");

        server.run("hit Steve " + cow + " 2", "tick");
        assertEquals(List.of("§c🗡 §f2 §7(20%)"), texts(server));
        // The starting height is kept so a later check can show the number has floated upward.
        double startY = server.damageNumbers().get(0).getLocation().getY();
        // Each cause gets its own symbol and colour, and starvation shows a question mark. With a
        // tick after each, the four numbers are made one tick apart.
        server.run("damage " + cow + " 1 FIRE", "tick", "damage " + cow + " 1.5 FALL", "tick",
                "damage " + cow + " 1 STARVATION", "tick");
        assertEquals(List.of("§c🗡 §f2 §7(20%)", "§6🔥 §f1 §7(10%)", "§7⤵ §f1.5 §7(15%)", "§7❓ §f1 §7(10%)"),
                texts(server));

        // Ten ticks in, the first number must sit higher than where it started.
        server.run("tick 10");
        assertTrue(server.damageNumbers().get(0).getLocation().getY() > startY);
        // After 38 more ticks only the oldest number has expired. Four further ticks clear the
        // other three, which were made one to three ticks later.
        server.run("tick 28");
        assertEquals(3, texts(server).size());
        server.run("tick 4");
        assertTrue(texts(server).isEmpty());
    }

    @Test
    void noNumbersWhenDisabled() throws Exception {
        // Flips to false the enabled flag sitting just above the comment about damage ticks in the
        // shipped config.
        TestServer server = new TestServer(folder).config("", "  enabled: true\n  # Ticks a damage",
                "  enabled: false\n  # Ticks a damage").start();
        server.spawn("join Steve 0 64 0");
        int cow = server.spawn("spawn COW 2 64 0");

        // Both a player hit and a plain caused damage are tried, and neither may make a number.
        server.run("hit Steve " + cow + " 2", "damage " + cow + " 1 FIRE", "tick 2");

        assertTrue(texts(server).isEmpty());
    }
}
