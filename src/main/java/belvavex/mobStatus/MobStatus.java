/*
 * Plugin entry point that, when the server enables it, builds one instance of each manager and the
 * stats GUI, then registers the event listeners and the mobstatus command, passing this plugin to
 * each so they can reach shared state through the getters. The managers live as long as the plugin
 * and are reached through those getters or the static getInstance. On disable it asks the health
 * bar, effect and damage managers to remove what they placed and the stats manager to save,
 * skipping any that were never built.
 */
package belvavex.mobStatus;

import org.bukkit.plugin.java.JavaPlugin;

import belvavex.mobStatus.commands.MobStatusCommand;
import belvavex.mobStatus.gui.StatsGUI;
import belvavex.mobStatus.listeners.EntityDamageListener;
import belvavex.mobStatus.listeners.EntityDeathListener;
import belvavex.mobStatus.listeners.EntitySpawnListener;
import belvavex.mobStatus.listeners.GUIListener;
import belvavex.mobStatus.listeners.PlayerItemConsumeListener;
import belvavex.mobStatus.managers.ConfigManager;
import belvavex.mobStatus.managers.DamageManager;
import belvavex.mobStatus.managers.EffectManager;
import belvavex.mobStatus.managers.HealthBarManager;
import belvavex.mobStatus.managers.LootManager;
import belvavex.mobStatus.managers.StatsManager;
import belvavex.mobStatus.managers.TierManager;
import belvavex.mobStatus.managers.WorldManager;

public class MobStatus extends JavaPlugin {

    /**
     * Static handle set at the start of onEnable, so getInstance returns null before the plugin
     * has been enabled.
     */
    private static MobStatus instance;
    private ConfigManager configManager;
    private HealthBarManager healthBarManager;
    private EffectManager effectManager;
    private DamageManager damageManager;
    private WorldManager worldManager;
    private StatsManager statsManager;
    private TierManager tierManager;
    private LootManager lootManager;
    private StatsGUI statsGUI;

    @Override
    public void onEnable() {
        instance = this;

        // Save default config
        saveDefaultConfig();

        // Initialize managers first
        configManager = new ConfigManager(this);
        // The config manager is assigned before everything else, so any object created afterwards
        // that reads getConfigManager, such as AdvancedParticleEffect in its constructor, sees a
        // non-null value.
        worldManager = new WorldManager(this);
        healthBarManager = new HealthBarManager(this);
        effectManager = new EffectManager(this);
        damageManager = new DamageManager(this);
        statsManager = new StatsManager(this);
        tierManager = new TierManager(this);
        lootManager = new LootManager(this);
        statsGUI = new StatsGUI(this);

        // Register events
        getServer().getPluginManager().registerEvents(new EntityDamageListener(this), this);
        // Listeners are registered only after every manager field is set, so no handler can run
        // while a getter would still return null.
        getServer().getPluginManager().registerEvents(new EntitySpawnListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerItemConsumeListener(this), this);
        getServer().getPluginManager().registerEvents(new EntityDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);

        // Register commands
        MobStatusCommand commandHandler = new MobStatusCommand(this);
        // getCommand returns null when the command is not declared in the plugin descriptor, so
        // mobstatus must be listed there; the same object handles both execution and tab
        // completion.
        getCommand("mobstatus").setExecutor(commandHandler);
        getCommand("mobstatus").setTabCompleter(commandHandler);

        getLogger().info("MobStatus RPG has been enabled!");
    }

    @Override
    public void onDisable() {
        // Clean up resources
        if (healthBarManager != null) {
            // Each manager is null-checked so that disabling still works if onEnable stopped
            // before that field was assigned.
            healthBarManager.removeAllHealthBars();
        }

        if (effectManager != null) {
            effectManager.removeAllEffects();
        }

        if (damageManager != null) {
            damageManager.removeAllDamageIndicators();
        }

        if (statsManager != null) {
            statsManager.saveAllStats();
        }

        getLogger().info("MobStatus RPG has been disabled!");
    }

    /**
     * Get the plugin instance
     */
    public static MobStatus getInstance() {
        return instance;
    }

    /**
     * Get the config manager
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Get the health bar manager
     */
    public HealthBarManager getHealthBarManager() {
        return healthBarManager;
    }

    /**
     * Get the effect manager
     */
    public EffectManager getEffectManager() {
        return effectManager;
    }

    /**
     * Get the damage manager
     */
    public DamageManager getDamageManager() {
        return damageManager;
    }

    /**
     * Get the world manager
     */
    public WorldManager getWorldManager() {
        return worldManager;
    }

    /**
     * Get the stats manager
     */
    public StatsManager getStatsManager() {
        return statsManager;
    }

    /**
     * Get the tier manager
     */
    public TierManager getTierManager() {
        return tierManager;
    }

    /**
     * Get the loot manager
     */
    public LootManager getLootManager() {
        return lootManager;
    }

    /**
     * Get the stats GUI
     */
    public StatsGUI getStatsGUI() {
        return statsGUI;
    }
}
