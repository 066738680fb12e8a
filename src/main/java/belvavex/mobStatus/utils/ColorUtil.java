package belvavex.mobStatus.utils;

import org.bukkit.ChatColor;

/**
 * Colour code helpers
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Translates '&' color codes into Minecraft colors
     * @param message The text with '&' codes
     * @return The colored text
     */
    public static String translateColorCodes(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
