/*
 * Checks tier rolls, tier loot and kill statistics. A spawned wither becomes Legendary with five
 * times its health. Extra YAML forces zombies to RARE and skeletons to UNCOMMON, each with one
 * certain drop, and only rare loot is announced. Stats are kept in a per-player file that survives
 * a restart. Kills in a world that is not enabled are not recorded.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TierLootStatsTest {

    /**
     * Extra YAML appended to the config. Each listed mob rolls its single tier at chance 100, and
     * each tier has one drop at chance 1.0. RARE doubles health and UNCOMMON multiplies it by 1.5.
     */
    private static final String TIERS = String.join("\n",
            "tiers:",
            "  UNCOMMON: {display-name: Uncommon, color: '&a', health-multiplier: 1.5}",
            "  RARE: {display-name: Rare, color: '&b', health-multiplier: 2.0}",
            "tier-chances:",
            "  ZOMBIE: {RARE: 100}",
            "  SKELETON: {UNCOMMON: 100}",
            "loot:",
            "  tiers:",
            "    RARE: {gem: {material: DIAMOND, chance: 1.0, name: '&bGem'}}",
            "    UNCOMMON: {nugget: {material: GOLD_NUGGET, chance: 1.0}}");

    @TempDir
    File folder;

    @Test
    void spawnedWitherIsLegendaryWithFiveTimesItsHealth() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int wither = server.spawn("spawn WITHER 3 64 0");
        server.run("tick");

        // The name is the tier's colour and display name followed by the mob name.
        assertEquals("§6Legendary Wither", server.name(wither));
        // 1500 is five times 300, and health is raised to the new maximum as well.
        assertEquals(1500.0, server.entity(wither).getMaxHealth());
        assertEquals(1500.0, server.entity(wither).getHealth());
        // The info line shows the new maximum at full health.
        assertTrue(server.name(wither + 2).contains("§a1500§f/§a1500 HP"));
    }

    @Test
    void killOfTieredMobRecordsTierAddsLootAndAnnouncesRareLoot() throws Exception {
        TestServer server = new TestServer(folder).config(TIERS).start();
        int steve = server.spawn("join Steve 0 64 0");
        int zombie = server.spawn("spawn ZOMBIE 2 64 0");
        int skeleton = server.spawn("spawn SKELETON 4 64 0");
        // The zombie's 20 health times RARE's 2.0 gives 40.
        assertEquals(40.0, server.entity(zombie).getMaxHealth());

        // 100 damage kills both mobs whatever their tier health.
        String rare = server.run("hit Steve " + zombie + " 100");
        String uncommon = server.run("hit Steve " + skeleton + " 100");

        // The RARE tier drops one diamond carrying its configured name.
        assertTrue(rare.contains("died; drops: 1x DIAMOND \"§bGem\""));
        // Only the rare drop is announced to the killer; the uncommon nugget drops with no
        // message.
        assertTrue(rare.contains("[Steve] §b§l✦ RARE LOOT!"));
        assertTrue(uncommon.contains("died; drops: 1x GOLD_NUGGET"));
        assertFalse(uncommon.contains("LOOT!"));
        // The stats file is named by the player's UUID under playerstats.
        YamlConfiguration stats = YamlConfiguration.loadConfiguration(new File(folder,
                "plugins/MobStatus/playerstats/" + server.entity(steve).getUniqueId() + ".yml"));
        // Kills are keyed by mob type, then tier, and totalKills counts both.
        assertEquals(1, stats.getInt("kills.ZOMBIE.RARE"));
        assertEquals(1, stats.getInt("kills.SKELETON.UNCOMMON"));
        assertEquals(2, stats.getInt("totalKills"));
    }

    @Test
    void statsSavedOnStopAreReadAfterRestart() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        // The kill is held until stop writes the stats out.
        server.run("hit Steve " + server.spawn("spawn COW 1 64 0") + " 100");
        server.stop();

        // A new server on the same folder reads the saved file back.
        TestServer restarted = new TestServer(folder).start();
        restarted.spawn("join Steve 0 64 0");

        assertTrue(restarted.run("cmd Steve mobstatus stats").contains("Total Monsters Slain: §f1"));
    }

    @Test
    void killInWorldNotEnabledRecordsNothing() throws Exception {
        // Only "world" is enabled, while Steve and the zombie are both in the nether.
        TestServer server = new TestServer(folder).config("", "enabled-worlds: ['*']", "enabled-worlds: [world]").start();
        server.spawn("join Steve 0 64 0 nether");
        int zombie = server.spawn("spawn ZOMBIE 2 64 0 nether");

        server.run("hit Steve " + zombie + " 100");

        assertTrue(server.run("cmd Steve mobstatus stats").contains("Total Monsters Slain: §f0"));
        // Besides the zero total, no stats file is written at all.
        assertFalse(new File(folder, "plugins/MobStatus/playerstats").list().length > 0);
    }
}
