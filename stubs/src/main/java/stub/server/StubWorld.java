// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntitySpawnEvent;

/** A world by name; spawning fires EntitySpawnEvent, and a cancelled spawn adds nothing. */
public class StubWorld implements World {
    /** Vanilla max health and height of each entity type. */
    private static final Map<EntityType, double[]> DEFAULTS = new HashMap<>();

    static {
        String table = "ARMOR_STAND 20 1.975,BLAZE 20 1.8,CAVE_SPIDER 12 0.5,CHICKEN 4 0.7,COW 10 1.4,CREEPER 20 1.7,"
                + "ELDER_GUARDIAN 80 1.9975,ENDER_DRAGON 200 8,ENDERMAN 40 2.9,FOX 10 0.7,GHAST 10 4,GUARDIAN 30 0.85,"
                + "HORSE 22 1.6,HUSK 20 1.95,LLAMA 22 1.87,MAGMA_CUBE 16 2.04,PANDA 20 1.25,PHANTOM 20 0.5,PIG 10 0.9,"
                + "PLAYER 20 1.8,POLAR_BEAR 30 1.4,RABBIT 3 0.5,SHEEP 8 1.3,SHULKER 30 1,SILVERFISH 8 0.3,"
                + "SKELETON 20 1.99,SLIME 16 2.04,SPIDER 16 0.9,STRAY 20 1.99,WARDEN 500 2.9,WITCH 26 1.95,"
                + "WITHER 300 3.5,WITHER_SKELETON 20 2.4,WOLF 8 0.85,ZOMBIE 20 1.95";
        for (String row : table.split(",")) {
            String[] cells = row.split(" ");
            DEFAULTS.put(EntityType.valueOf(cells[0]),
                    new double[]{Double.parseDouble(cells[1]), Double.parseDouble(cells[2])});
        }
    }

    private final StubServer server;
    private final String name;

    public StubWorld(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    static double defaultMaxHealth(EntityType type) {
        return DEFAULTS.get(type)[0];
    }

    static double defaultHeight(EntityType type) {
        return DEFAULTS.get(type)[1];
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Player> getPlayers() {
        return server.getEntities().stream()
                .filter(entity -> entity instanceof Player && entity.getWorld() == this)
                .map(entity -> (Player) entity).toList();
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        if (clazz != ArmorStand.class) {
            throw new IllegalArgumentException("The stand-in spawns only armor stands by class, not " + clazz);
        }
        T entity = clazz.cast(new StubArmorStand(server, location));
        return add(entity, function);
    }

    /** Spawns a mob of the type, as a natural spawn does. */
    public Entity spawnEntity(Location location, EntityType type) {
        if (type == EntityType.PLAYER) {
            throw new IllegalArgumentException("Players join, they are not spawned");
        }
        return add(type == EntityType.ARMOR_STAND ? new StubArmorStand(server, location)
                : new StubLivingEntity(server, type, location, UUID.randomUUID()), null);
    }

    private <T extends Entity> T add(T entity, Consumer<? super T> function) {
        if (function != null) {
            function.accept(entity);
        }
        // Every spawn fires a plain EntitySpawnEvent here, while Bukkit fires its subclass
        // CreatureSpawnEvent for living mobs, so a handler for that subclass never runs.
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.addEntity((StubEntity) entity);
        }
        return entity;
    }
}
