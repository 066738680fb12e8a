/*
 * Checks the stats menus by clicking slots as a player. The main menu leads to the monster, animal
 * and boss kill pages; slot 45 goes back and slot 49 closes. Clicks are cancelled inside these
 * menus but not in an ordinary chest.
 */
package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GUIListenerTest {

    @TempDir
    File folder;

    @Test
    void menusOpenGoBackAndClose() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.spawn("join Steve 0 64 0");
        // Two zombies killed with 100 damage each make the monster page list Zombie with 2 kills.
        for (int i = 0; i < 2; i++) {
            server.run("hit Steve " + server.spawn("spawn ZOMBIE 2 64 0") + " 100");
        }
        server.run("cmd Steve mobstatus stats");

        // Slot 22 of the main menu opens the monster page. The output lists each item with its
        // material, name and lore.
        String monsters = server.run("click Steve 22");
        assertTrue(monsters.contains("opened \"Monster Kills\""));
        assertTrue(monsters.contains("ZOMBIE_HEAD \"§eZombie\" [§7Total Kills: §f2"));
        // From a kill page, slot 45 returns to the main menu. There, slot 20 opens animals and
        // slot 24 opens bosses.
        assertTrue(server.run("click Steve 45").contains("opened \"Monster Hunting Statistics\""));
        assertTrue(server.run("click Steve 20").contains("opened \"Animal Kills\""));
        server.run("click Steve 45");
        assertTrue(server.run("click Steve 24").contains("opened \"Boss Kills\""));
        assertTrue(server.run("click Steve 49").contains("Steve closed \"Boss Kills\""));
    }

    @Test
    void clicksAreCancelledOnlyInStatsMenus() throws Exception {
        TestServer server = new TestServer(folder).start();
        int steve = server.spawn("join Steve 0 64 0");
        server.run("cmd Steve mobstatus stats");

        // Even a main-menu slot with no button has its click cancelled.
        assertTrue(server.run("click Steve 4").contains("click on slot 4 cancelled"));
        // A click on a monster-page slot is cancelled too.
        assertTrue(server.run("click Steve 22", "click Steve 10").contains("click on slot 10 cancelled"));

        // This chest was not made by the plugin, so the click goes through and Steve takes the
        // bone.
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.BONE));
        ((Player) server.entity(steve)).openInventory(chest);
        String click = server.run("click Steve 0");
        assertFalse(click.contains("cancelled"));
        assertTrue(click.contains("Steve took 1x BONE from slot 0"));
    }
}
