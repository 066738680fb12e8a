// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server's console: loads the plugin of the plugin.yml on the class path, runs each line of
 * standard input (see the README), and disables the plugin on 'stop' or at the end of input.
 */
public final class Console {
    private final File workDir;
    private final PrintStream out;
    private final StubServer server;
    private final CommandSender consoleSender;
    private JavaPlugin plugin;
    private String pluginVersion;

    public Console(File workDir, PrintStream out) {
        this.workDir = workDir;
        this.out = out;
        this.server = new StubServer(out);
        this.consoleSender = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        };
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        console.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            // each line has run
        }
        console.stop();
    }

    public StubServer getServer() {
        return server;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /** Loads the plugin as a server does: main class, data folder plugins/name and commands from plugin.yml. */
    public void start() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("No plugin.yml on the class path");
            }
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        pluginVersion = String.valueOf(description.get("version"));
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
                flush();
            }
        });
        // The main class comes from the thread's context class loader, whereas a Bukkit server
        // loads each plugin through a class loader of its own.
        plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(workDir, "plugins/" + name), logger);
        if (description.get("commands") instanceof Map<?, ?> commands) {
            commands.forEach((command, spec) -> {
                Map<?, ?> fields = spec instanceof Map<?, ?> map ? map : Map.of();
                Object aliases = fields.get("aliases");
                server.registerCommand(new PluginCommand(command.toString(), (String) fields.get("usage"), plugin),
                        aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                                : aliases == null ? List.of() : List.of(aliases.toString()));
            });
        }
        if (description.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((permission, spec) -> server.addPermission(permission.toString(),
                    String.valueOf(spec instanceof Map<?, ?> map ? map.get("default") : null)));
        }
        logger.info("Enabling " + name + " v" + pluginVersion);
        plugin.onEnable();
    }

    /** Disables the plugin. */
    public void stop() {
        if (plugin != null) {
            plugin.getLogger().info("Disabling " + plugin.getName() + " v" + pluginVersion);
            plugin.onDisable();
            plugin = null;
        }
    }

    /** Runs one console line; false on 'stop'. A wrong line prints an error. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "spawn" -> {
                    Entity entity = server.getWorld(words.length > 5 ? words[5] : "world")
                            .spawnEntity(location(words, 2), EntityType.valueOf(words[1].toUpperCase()));
                    out.println("spawned " + entity.getType() + " id " + entity.getEntityId());
                }
                case "join" -> {
                    if (server.getPlayer(words[1]) != null) {
                        throw new IllegalArgumentException(words[1] + " is already online");
                    }
                    out.println("joined " + words[1] + " id " + server.join(words[1], location(words, 2)).getEntityId());
                }
                case "potion" -> {
                    PotionEffectType type = PotionEffectType.getByName(words[2]);
                    if (type == null) {
                        throw new IllegalArgumentException("unknown potion effect " + words[2]);
                    }
                    living(words[1]).addPotionEffect(type);
                }
                case "fire" -> entity(words[1]).setFireTicks(Integer.parseInt(words[2]));
                case "hit" -> {
                    StubPlayer player = player(words[1]);
                    StubLivingEntity target = living(words[2]);
                    // A real server judges a critical hit from the attacker's actual fall. Here a
                    // trailing 'crit' word fakes falling for this one hit only, and the finally
                    // block clears it even when a listener throws.
                    player.setFalling(words.length > 4 && words[4].equals("crit"));
                    try {
                        server.damage(target, new EntityDamageByEntityEvent(player, target, DamageCause.ENTITY_ATTACK,
                                Double.parseDouble(words[3])));
                    } finally {
                        player.setFalling(false);
                    }
                }
                case "damage" -> server.damage(living(words[1]), new EntityDamageEvent(living(words[1]),
                        DamageCause.valueOf(words[3].toUpperCase()), Double.parseDouble(words[2])));
                case "heal" -> server.heal(living(words[1]), Double.parseDouble(words[2]));
                case "eat" -> server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player(words[1]),
                        new ItemStack(Material.valueOf(words[2].toUpperCase()))));
                case "op" -> {
                    player(words[1]).setOp(true);
                    out.println("Made " + words[1] + " a server operator");
                }
                case "cmd", "tab" -> command(line, words[0].equals("tab"));
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.tick();
                    }
                }
                case "list" -> server.getEntities().forEach(entity -> out.println(String.format(
                        "#%d %s %s %.2f %.2f %.2f %.1f/%.1f %s %s", entity.getEntityId(), entity.getType(),
                        entity.getWorld().getName(), entity.getLocation().getX(), entity.getLocation().getY(),
                        entity.getLocation().getZ(), ((StubLivingEntity) entity).getHealth(),
                        ((StubLivingEntity) entity).getMaxHealth(),
                        entity.getCustomName() == null ? "-" : "\"" + entity.getCustomName() + "\"",
                        entity.isCustomNameVisible() ? "shown" : "hidden")));
                case "stop" -> {
                    return false;
                }
                default -> out.println("error: unknown line: " + line);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            out.println("error: too few words: " + line);
        } catch (IllegalArgumentException e) {
            out.println("error: " + e.getMessage());
        } catch (RuntimeException e) {
            out.println("error: " + line);
            e.printStackTrace(out);
        }
        return true;
    }

    private Location location(String[] words, int from) {
        return new Location(server.getWorld(words.length > from + 3 ? words[from + 3] : "world"),
                Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private StubEntity entity(String id) {
        StubEntity entity = server.getEntity(Integer.parseInt(id));
        if (entity == null) {
            throw new IllegalArgumentException("no entity with id " + id);
        }
        return entity;
    }

    private StubLivingEntity living(String id) {
        return (StubLivingEntity) entity(id);
    }

    private StubPlayer player(String name) {
        StubPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    /** 'cmd sender command line' runs a command; 'tab sender partial line' prints its completions. */
    private void command(String line, boolean complete) {
        String[] parts = line.stripLeading().split(" +", 3);
        CommandSender sender = parts[1].equals("console") ? consoleSender : player(parts[1]);
        String[] typed = (complete ? parts[2] : parts[2].trim()).split(complete ? " " : " +", -1);
        String label = typed[0].startsWith("/") ? typed[0].substring(1) : typed[0];
        String[] args = Arrays.copyOfRange(typed, 1, typed.length);
        PluginCommand command = server.getPluginCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (complete) {
            out.println("completions: " + command.tabComplete(sender, label, args));
        } else {
            command.execute(sender, label, args);
        }
    }

    private void click(StubPlayer player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(player.getName() + " has no open inventory");
        }
        if (slot < 0 || slot >= view.getTopInventory().getSize()) {
            throw new IllegalArgumentException("no slot " + slot + " in \"" + view.getTitle() + "\"");
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        server.getPluginManager().callEvent(event);
        ItemStack item = view.getTopInventory().getItem(slot);
        if (event.isCancelled()) {
            out.println("click on slot " + slot + " cancelled");
        } else if (item != null) {
            // An uncancelled click here just empties the slot, whereas a real server's pickup
            // would put the stack on the player's cursor.
            view.getTopInventory().setItem(slot, null);
            out.println(player.getName() + " took " + StubServer.describe(item) + " from slot " + slot);
        }
    }
}
