// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A chest-like inventory with a title. */
public class StubInventory implements Inventory {
    private final ItemStack[] items;
    private final String title;

    public StubInventory(int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 up to 54, not " + size);
        }
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the given stack itself, where Spigot stores a copy.
        items[index] = item;
    }
}
