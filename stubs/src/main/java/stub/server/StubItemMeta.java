// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** An item's display name and lore; a player head's meta is a SkullMeta. */
public class StubItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;

    /** New, empty meta of the kind the material takes. */
    public static ItemMeta forMaterial(Material material) {
        return material == Material.PLAYER_HEAD ? new Skull() : new StubItemMeta();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public StubItemMeta clone() {
        try {
            StubItemMeta copy = (StubItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A player head's meta. */
    public static class Skull extends StubItemMeta implements SkullMeta {
        private OfflinePlayer owner;

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public Skull clone() {
            return (Skull) super.clone();
        }
    }
}
