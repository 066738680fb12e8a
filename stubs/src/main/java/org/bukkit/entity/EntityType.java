// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.entity;

/** The entity types that MobStatus names. */
public enum EntityType {
    ARMOR_STAND, BLAZE, CAVE_SPIDER, CHICKEN, COW, CREEPER, ELDER_GUARDIAN, ENDER_DRAGON, ENDERMAN, FOX, GHAST,
    GUARDIAN, HORSE, HUSK, LLAMA, MAGMA_CUBE, PANDA, PHANTOM, PIG, PLAYER, POLAR_BEAR, RABBIT, SHEEP, SHULKER,
    SILVERFISH, SKELETON, SLIME, SPIDER, STRAY, WARDEN, WITCH, WITHER, WITHER_SKELETON, WOLF, ZOMBIE
}
