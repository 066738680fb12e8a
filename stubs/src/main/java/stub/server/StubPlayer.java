// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player: an offline-mode UUID from the name, messages and inventories printed on the console. */
public class StubPlayer extends StubLivingEntity implements Player {
    private final String name;
    private InventoryView openView;
    private boolean op;

    public StubPlayer(StubServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return server.permits(name, op);
    }

    /** Makes the player a server operator, or not. */
    public void setOp(boolean op) {
        this.op = op;
    }

    /** Sets how the player falls: a fall distance above 0 and off the ground makes a critical hit. */
    public void setFalling(boolean falling) {
        fallDistance = falling ? 1.0F : 0.0F;
        onGround = !falling;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent is fired, unlike Spigot, where a cancelled open returns null.
        closeInventory();
        StubInventory top = (StubInventory) inventory;
        Player player = this;
        openView = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public HumanEntity getPlayer() {
                return player;
            }

            @Override
            public String getTitle() {
                return top.getTitle();
            }
        };
        server.print(name + " opened \"" + top.getTitle() + "\"");
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) {
                server.print("  slot " + slot + ": " + StubServer.describe(top.getItem(slot)));
            }
        }
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is fired, unlike Spigot.
        if (openView != null) {
            server.print(name + " closed \"" + openView.getTitle() + "\"");
            openView = null;
        }
    }
}
