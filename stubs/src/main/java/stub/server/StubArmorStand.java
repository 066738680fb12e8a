// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

/** An armor stand, the plugin's floating text. */
public class StubArmorStand extends StubLivingEntity implements ArmorStand {
    private boolean marker;
    private boolean small;

    public StubArmorStand(StubServer server, Location location) {
        super(server, EntityType.ARMOR_STAND, location, UUID.randomUUID());
    }

    @Override
    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    public boolean isSmall() {
        return small;
    }
}
