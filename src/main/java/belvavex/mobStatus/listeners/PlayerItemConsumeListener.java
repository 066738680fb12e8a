package belvavex.mobStatus.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import belvavex.mobStatus.MobStatus;
import belvavex.mobStatus.managers.EffectManager;

public class PlayerItemConsumeListener implements Listener {

    private final EffectManager effectManager;

    public PlayerItemConsumeListener(MobStatus plugin) {
        this.effectManager = plugin.getEffectManager();
    }

    /**
     * Shows the restoration effect on a player who consumes an item
     *
     * @param event The item consume event
     */
    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        effectManager.createRestorationEffect(event.getPlayer());
    }
}
