package belvavex.mobStatus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.Console;
import stub.server.StubArmorStand;
import stub.server.StubLivingEntity;

/**
 * Runs MobStatus on the stand-in server's console in a folder of its own, as the README's start does,
 * and keeps what it prints.
 */
final class TestServer {
    /**
     * Spawn and join lines print " id N"; the first such match is taken.
     */
    private static final Pattern ID = Pattern.compile(" id (\\d+)");

    private final File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    TestServer(File folder) {
        this.folder = folder;
    }

    /** Writes plugins/MobStatus/config.yml: the shipped one with each (old, new) pair replaced, then extra YAML. */
    TestServer config(String extraYaml, String... replacements) throws IOException {
        String text;
        // Starts from the config.yml on the test class path, not from one the plugin has written.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < replacements.length; i += 2) {
            assertTrue(text.contains(replacements[i]), replacements[i]);
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        File file = configFile();
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text + "\n" + extraYaml, StandardCharsets.UTF_8);
        return this;
    }

    File configFile() {
        return new File(folder, "plugins/MobStatus/config.yml");
    }

    TestServer start() throws Exception {
        // Auto-flush keeps output.size() current after each line. The stream keeps everything
        // printed since start.
        console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        console.start();
        return this;
    }

    /** Disables the plugin and returns what that printed. */
    String stop() {
        // A byte offset taken before the call, so only what this call printed is returned.
        int from = output.size();
        console.stop();
        return new String(output.toByteArray(), from, output.size() - from, StandardCharsets.UTF_8);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            console.run(line);
        }
        return new String(output.toByteArray(), from, output.size() - from, StandardCharsets.UTF_8);
    }

    /** Runs a spawn or join line and returns the id printed. */
    int spawn(String line) {
        Matcher matcher = ID.matcher(run(line));
        assertTrue(matcher.find(), line);
        return Integer.parseInt(matcher.group(1));
    }

    MobStatus plugin() {
        return (MobStatus) console.getPlugin();
    }

    StubLivingEntity entity(int id) {
        return (StubLivingEntity) console.getServer().getEntity(id);
    }

    /** The custom name of a living entity, or null once it is gone. */
    String name(int id) {
        // Null once the entity is removed from the server.
        return entity(id) == null ? null : entity(id).getCustomName();
    }

    /** The armor stands in all worlds. */
    List<StubArmorStand> stands() {
        return console.getServer().getEntities().stream().filter(entity -> entity instanceof StubArmorStand)
                .map(entity -> (StubArmorStand) entity).toList();
    }

    /** The small armor stands of an effect: one symbol each, in the colour given. */
    List<StubArmorStand> symbols(String colour) {
        // Damage-number names contain a space and symbol names don't. An empty colour matches
        // every symbol.
        return stands().stream().filter(stand -> stand.isSmall() && !stand.getCustomName().contains(" ")
                && stand.getCustomName().startsWith(colour)).toList();
    }

    /** The small armor stands of damage numbers. */
    List<StubArmorStand> damageNumbers() {
        return stands().stream().filter(stand -> stand.isSmall() && stand.getCustomName().contains(" ")).toList();
    }
}
