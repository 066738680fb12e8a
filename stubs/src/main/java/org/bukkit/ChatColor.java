// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    /**
     * Declares no colour constants, unlike Bukkit's ChatColor.
     */
    ;

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP_COLOR = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");

    /** Replaces altColorChar followed by a colour or format code with the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : STRIP_COLOR.matcher(input).replaceAll("");
    }
}
