// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;

/** The server: worlds, entities, ticks, events, damage and death, commands; prints what happens. */
public class StubServer implements Server {
    private final PrintStream out;
    private final StubScheduler scheduler = new StubScheduler();
    private final StubPluginManager pluginManager = new StubPluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, StubWorld> worlds = new LinkedHashMap<>();
    private final Map<Integer, StubEntity> entities = new TreeMap<>();
    private int lastEntityId;

    public StubServer(PrintStream out) {
        this.out = out;
        getWorld("world");
        Bukkit.setServer(this);
    }

    /** Prints a line on the console. */
    public void print(String line) {
        out.println(line);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StubScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Registers a plugin's command under its name and aliases. */
    public void registerCommand(PluginCommand command, List<String> aliases) {
        commands.put(command.getName().toLowerCase(), command);
        aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
    }

    /** Declares a plugin's permission with its default: true, false, op or not op. */
    public void addPermission(String name, String defaultValue) {
        permissionDefaults.put(name.toLowerCase(), defaultValue);
    }

    /** Whether an operator or not holds a permission: by its declared default, op when none is declared. */
    public boolean permits(String name, boolean op) {
        return switch (permissionDefaults.getOrDefault(name.toLowerCase(), "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StubInventory(size, title);
    }

    /** The world of that name, made when it is not there yet. */
    public StubWorld getWorld(String name) {
        return worlds.computeIfAbsent(name, key -> new StubWorld(this, key));
    }

    int nextEntityId() {
        return ++lastEntityId;
    }

    void addEntity(StubEntity entity) {
        entities.put(entity.getEntityId(), entity);
    }

    void removeEntity(StubEntity entity) {
        entities.remove(entity.getEntityId(), entity);
    }

    public StubEntity getEntity(int id) {
        return entities.get(id);
    }

    /** Every entity of every world, by id. */
    public List<StubEntity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    /** The online player of that name, or null. */
    public StubPlayer getPlayer(String name) {
        return getEntities().stream().filter(entity -> entity instanceof StubPlayer && entity.getName().equals(name))
                .map(entity -> (StubPlayer) entity).findFirst().orElse(null);
    }

    /** A player joins at the location. */
    public StubPlayer join(String name, Location location) {
        StubPlayer player = new StubPlayer(this, name, location);
        addEntity(player);
        return player;
    }

    /** Fires the damage event; unless cancelled, the damage is applied, and at 0 health the entity dies. */
    public void damage(StubLivingEntity target, EntityDamageEvent event) {
        pluginManager.callEvent(event);
        if (event.isCancelled() || target.isDead()) {
            return;
        }
        // Only a direct player damager becomes the killer, while in Spigot a player's arrow counts
        // too.
        if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player player) {
            target.setKiller(player);
        }
        // The raw damage is taken, so armor doesn't lower it as Spigot's final damage would.
        target.setHealth(Math.max(0, target.getHealth() - event.getDamage()));
        if (target.getHealth() <= 0) {
            // Drops start empty, while Spigot fills them with loot first and fires
            // PlayerDeathEvent for players.
            List<ItemStack> drops = new ArrayList<>();
            pluginManager.callEvent(new EntityDeathEvent(target, drops));
            List<String> described = drops.stream().map(StubServer::describe).toList();
            print("#" + target.getEntityId() + " " + target.getType() + " died; drops: "
                    + (described.isEmpty() ? "none" : String.join(", ", described)));
            if (!(target instanceof Player)) {
                target.remove();
            }
        }
    }

    /** Fires the regain event; unless cancelled, the health rises, up to the max health. */
    public void heal(StubLivingEntity target, double amount) {
        EntityRegainHealthEvent event = new EntityRegainHealthEvent(target, amount);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && !target.isDead()) {
            target.setHealth(Math.min(target.getMaxHealth(), target.getHealth() + event.getAmount()));
        }
    }

    /** Runs one server tick: the scheduler's tasks, then burning entities burn a tick less. */
    public void tick() {
        scheduler.tick();
        getEntities().forEach(entity -> entity.setFireTicks(Math.max(0, entity.getFireTicks() - 1)));
    }

    /** An item as the console prints it: amount, material, display name and lore. */
    public static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String text = item.getAmount() + "x " + item.getType();
        if (meta.getDisplayName() != null) {
            text += " \"" + meta.getDisplayName() + "\"";
        }
        if (meta.getLore() != null) {
            text += " [" + String.join(" | ", meta.getLore()) + "]";
        }
        return text;
    }
}
