// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** An entity of a world: type, place, name, fire; valid until removed. */
public class StubEntity implements Entity {
    protected final StubServer server;
    private final int id;
    private final UUID uuid;
    private final EntityType type;
    private final double height;
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    protected float fallDistance;
    protected boolean onGround = true;
    private boolean gravity = true;
    protected boolean removed;

    public StubEntity(StubServer server, EntityType type, Location location, UUID uuid) {
        this.server = server;
        this.id = server.nextEntityId();
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
        this.height = StubWorld.defaultHeight(type);
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    /**
     * With no custom name this gives the enum name, such as ZOMBIE, unlike Bukkit, which gives the
     * entity's display name, such as Zombie.
     */
    @Override
    public String getName() {
        return customName != null ? customName : type.name();
    }

    @Override
    public void sendMessage(String message) {
        // Only players read messages.
    }

    @Override
    public boolean hasPermission(String name) {
        return server.permits(name, false);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    @Override
    public boolean isValid() {
        return !isDead() && server.getEntity(id) == this;
    }

    @Override
    public boolean isDead() {
        return removed;
    }

    @Override
    public void remove() {
        removed = true;
        server.removeEntity(this);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    /**
     * The height is fixed from the type when the entity is made, so a small armor stand keeps its
     * full height, unlike Bukkit, where the height follows the current bounding box.
     */
    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public float getFallDistance() {
        return fallDistance;
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }
}
