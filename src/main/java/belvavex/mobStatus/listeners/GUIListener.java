/*
 * Stops players from moving items in the statistics menus and turns clicks on fixed slots into
 * moves between the main menu and its three category menus. A menu is known only by its view
 * title, so any inventory whose title is not one of these four strings is left untouched.
 */
package belvavex.mobStatus.listeners;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.gui.StatsGUI;

public class GUIListener implements Listener {

    private static final String MAIN_TITLE = "Monster Hunting Statistics";
    private static final List<String> CATEGORY_TITLES = Arrays.asList("Animal Kills", "Monster Kills", "Boss Kills");

    private final MobStatus plugin;

    public GUIListener(MobStatus plugin) {
        this.plugin = plugin;
    }

    /**
     * Handles clicks in the statistics menus: nothing can be taken out,
     * and the category, back and close buttons work.
     *
     * @param event The inventory click event
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();
        boolean mainMenu = title.equals(MAIN_TITLE);
        if (!mainMenu && !CATEGORY_TITLES.contains(title)) {
            return;
        }

        // Cancelling comes before the Player check, so even a click by a non-player cannot move
        // items in these menus.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        StatsGUI statsGUI = plugin.getStatsGUI();
        int slot = event.getRawSlot();

        // Slot 49 closes every one of these menus, while the other slots depend on the menu: a
        // click on slot 22 in "Boss Kills" does nothing, because a category menu reacts only to
        // 45, which goes back to the main menu.
        if (slot == 49) {
            player.closeInventory();
        } else if (!mainMenu) {
            if (slot == 45) {
                statsGUI.openMainGUI(player);
            }
        } else if (slot == 20) {
            statsGUI.openCategoryGUI(player, "ANIMALS");
        } else if (slot == 22) {
            statsGUI.openCategoryGUI(player, "MONSTERS");
        } else if (slot == 24) {
            statsGUI.openCategoryGUI(player, "BOSSES");
        }
    }
}
