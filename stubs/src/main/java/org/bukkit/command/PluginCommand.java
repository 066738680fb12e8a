// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    /** Made by the server for each command of a plugin.yml. */
    public PluginCommand(String name, String usage, Plugin owner) {
        super(name);
        this.usage = usage;
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // With no executor this fails, unlike Bukkit, where the owning plugin is the default
        // executor; no permission check is made either.
        boolean handled = executor != null && executor.onCommand(sender, this, label, args);
        if (!handled && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return handled;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
