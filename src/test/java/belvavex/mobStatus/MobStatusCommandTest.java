/*
 * Drives /mobstatus through the test console, both as a player and as the console itself. It
 * covers the stats menu total, the refusal of stats to the console, usage for unknown or empty
 * sub-commands, the permission check on reload, what a reload changes, and tab completion.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobStatusCommandTest {

    @TempDir
    File folder;

    @Test
    void statsOpensMainMenuWithPlayersTotal() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int cow = server.spawn("spawn COW 1 64 0");
        // A 50-damage hit kills the cow, so the menu's total reads 1.
        server.run("hit Steve " + cow + " 50");

        String menu = server.run("cmd Steve mobstatus stats");

        assertTrue(menu.contains("Steve opened \"Monster Hunting Statistics\""));
        assertTrue(menu.contains("Total Monsters Slain: §f1"));
    }

    @Test
    void consoleStatsAndUnknownSubCommandsAreAnswered() throws Exception {
        TestServer server = new TestServer(folder).start();

        // The console is not a Player, so stats is refused.
        assertTrue(server.run("cmd console mobstatus stats").contains("[console] §cOnly players can use this command."));
        // "fly" is unknown, and the usage lines echo the label "mobstatus".
        String usage = server.run("cmd console mobstatus fly");
        assertTrue(usage.contains("§e/mobstatus stats") && usage.contains("§e/mobstatus reload"));
        assertTrue(server.run("cmd console mobstatus").contains("§e/mobstatus stats"));
    }

    @Test
    void reloadPicksUpChangedConfig() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        int cow = server.spawn("spawn COW 2 64 0");
        // Four edits to the written config: the segmented style, '|' as the square character, a
        // new colour for the 100-75 range, and only the nether world enabled.
        String config = Files.readString(server.configFile().toPath())
                .replace("style: standard", "style: segmented")
                .replace("character: \"■\"", "character: \"|\"")
                .replace("\"100-75\": \"&a\"", "\"100-75\": \"&9\"")
                .replace("enabled-worlds: ['*']", "enabled-worlds: [nether]");
        Files.writeString(server.configFile().toPath(), config);

        // Steve lacks the permission. Five ticks later the bar still uses the old character,
        // showing nothing was reloaded.
        String refused = server.run("cmd Steve mobstatus reload", "tick 5");
        assertTrue(refused.contains("[Steve] §cYou don't have permission to use this command."));
        assertFalse(refused.contains("reloaded") || server.name(cow + 1).contains("|"));
        // The console passes the permission check, so the reload goes through.
        assertTrue(server.run("cmd console mobstatus reload").contains("[console] §aMobStatus configuration reloaded."));
        server.run("tick 5");

        // After the reload, the segmented style is drawn with the new character.
        assertTrue(server.name(cow + 1).startsWith("§8[§4|§6|§6|§6|§2|"));
        // Full health now shows in the colour set for the 100-75 range.
        assertTrue(server.name(cow + 2).contains("§910§f/§a10 HP"));
        // Only the nether is enabled now, so this kill in Steve's world must not count.
        server.run("hit Steve " + cow + " 100");
        assertFalse(server.run("cmd Steve mobstatus stats").contains("Total Monsters Slain: §f1"));
    }

    @Test
    void tabCompletesSubCommandsByWhatIsTyped() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");

        // "r" matches only reload, and "ST" is matched case-insensitively.
        assertTrue(server.run("tab Steve mobstatus r").contains("completions: [reload]"));
        assertTrue(server.run("tab Steve mobstatus ST").contains("completions: [stats]"));
        // The trailing space makes an empty second argument, so nothing is offered.
        assertTrue(server.run("tab Steve mobstatus stats ").contains("completions: []"));
    }
}
