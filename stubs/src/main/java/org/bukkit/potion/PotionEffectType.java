// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType POISON = new Simple("POISON");
    public static final PotionEffectType WITHER = new Simple("WITHER");
    public static final PotionEffectType SLOW = new Simple("SLOW");

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    /** The type of that name, or null. */
    public static PotionEffectType getByName(String name) {
        // Only these three names match; Bukkit knows every effect.
        for (PotionEffectType type : new PotionEffectType[]{POISON, WITHER, SLOW}) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    private static final class Simple extends PotionEffectType {
        private Simple(String name) {
            super(name);
        }
    }
}
