/*
 * Dispatches the /mobstatus sub-commands and offers them for tab completion. The first argument,
 * lower-cased, picks the branch. "stats" opens the stats menu, for player senders only. "reload"
 * needs the mobstatus.reload permission and re-reads the config, then reloads the world, tier and
 * loot managers in that order. Any other word, or no argument at all, prints the usage lines.
 * Every branch returns true, so Bukkit never adds its own usage message.
 */
package belvavex.mobStatus.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.utils.ColorUtil;

/**
 * Handles the /mobstatus command: stats and reload
 */
public class MobStatusCommand implements CommandExecutor, TabCompleter {

    /**
     * The order of this list is the order completions are offered, e.g. an empty prefix yields
     * [stats, reload].
     */
    private static final List<String> SUB_COMMANDS = Arrays.asList("stats", "reload");

    private final MobStatus plugin;

    public MobStatusCommand(MobStatus plugin) {
        this.plugin = plugin;
    }

    /**
     * Run a /mobstatus sub-command
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /mobstatus maps to "" and falls through to the usage branch. Lower-casing lets
        // "STATS" match too.
        String subCommand = args.length > 0 ? args[0].toLowerCase() : "";

        switch (subCommand) {
            case "stats":
                // Only a Player has an inventory view to open, so the cast below is reached only
                // after this check.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ColorUtil.translateColorCodes("&cOnly players can use this command."));
                    return true;
                }
                plugin.getStatsGUI().openMainGUI((Player) sender);
                return true;

            case "reload":
                if (!sender.hasPermission("mobstatus.reload")) {
                    sender.sendMessage(ColorUtil.translateColorCodes("&cYou don't have permission to use this command."));
                    return true;
                }
                // A sender without the permission has already returned above, so none of these
                // reloads run for them.
                plugin.getConfigManager().reloadConfig();
                plugin.getWorldManager().reload();
                plugin.getTierManager().reload();
                plugin.getLootManager().reload();
                sender.sendMessage(ColorUtil.translateColorCodes("&aMobStatus configuration reloaded."));
                return true;

            // Catches unknown words such as "fly" as well as the empty string from a bare command.
            default:
                sendUsage(sender, label);
                return true;
        }
    }

    /**
     * Complete the sub-command being typed
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument is completed. After a full sub-command and a space, args has two
        // entries and the list stays empty, e.g. "stats " gives [].
        if (args.length == 1) {
            for (String subCommand : SUB_COMMANDS) {
                // Prefix match on the lower-cased input: "ST" gives [stats], "r" gives [reload],
                // "" gives both.
                if (subCommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subCommand);
                }
            }
        }
        return completions;
    }

    /**
     * Send the usage lines
     */
    private void sendUsage(CommandSender sender, String label) {
        // label is the alias the sender typed, so the usage lines echo it back.
        sender.sendMessage(ColorUtil.translateColorCodes("&6MobStatus commands:"));
        sender.sendMessage(ColorUtil.translateColorCodes("&e/" + label + " stats &7- Open your kill statistics"));
        sender.sendMessage(ColorUtil.translateColorCodes("&e/" + label + " reload &7- Reload the configuration"));
    }
}
