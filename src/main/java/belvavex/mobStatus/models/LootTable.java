/*
 * Holds a list of configured item drops and turns them into item stacks each time it is rolled.
 * addEntry appends entries, which are kept in insertion order. rollLoot walks all of them once per
 * call and tests each one independently against the caller's Random, so one roll can yield none,
 * some or all entries. The single-argument roll delegates with a multiplier of 1.0. Display names
 * and lore lines pass through ColorUtil before they are written into the item meta.
 */
package belvavex.mobStatus.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import belvavex.mobStatus.utils.ColorUtil;

/**
 * Represents a loot table with configurable drop chances
 */
public class LootTable {
    
    /**
     * Entries are only ever appended, never removed, and each roll reads every one of them in the
     * order they were added.
     */
    private final List<LootEntry> entries = new ArrayList<>();
    
    /**
     * Add an item to the loot table
     */
    public void addEntry(Material material, double chance, int minAmount, int maxAmount, String name, List<String> lore) {
        entries.add(new LootEntry(material, chance, minAmount, maxAmount, name, lore));
    }
    
    /**
     * Roll for loot (check if items drop and how many)
     */
    public List<ItemStack> rollLoot(Random random) {
        return rollLoot(random, 1.0);
    }
    
    /**
     * Roll for loot with custom drop chance multiplier
     */
    public List<ItemStack> rollLoot(Random random, double chanceMultiplier) {
        List<ItemStack> drops = new ArrayList<>();
        
        for (LootEntry entry : entries) {
            // The multiplier scales the chance and the result is capped at 1.0. For example, 0.4
            // with a multiplier of 3 gives 1.2, which becomes 1.0.
            double modifiedChance = Math.min(1.0, entry.getChance() * chanceMultiplier);
            
            // nextDouble returns a value in [0, 1), so a capped chance of 1.0 always passes.
            if (random.nextDouble() <= modifiedChance) {
                int amount = entry.getMinAmount();
                
                // Roll for random amount between min and max
                if (entry.getMaxAmount() > entry.getMinAmount()) {
                    // nextInt(bound) yields 0 to bound-1, so the amount lands in min..max
                    // inclusive. For example, min 2 and max 5 call nextInt(4), which gives 0 to 3
                    // and an amount of 2 to 5. When max is not above min, the amount stays at min.
                    amount += random.nextInt(entry.getMaxAmount() - entry.getMinAmount() + 1);
                }
                
                // Create item stack
                ItemStack item = new ItemStack(entry.getMaterial(), amount);
                
                // Apply name and lore if specified
                if (entry.getName() != null || entry.getLore() != null) {
                    // Bukkit returns null meta for materials such as AIR, and in that case the
                    // name and lore are silently skipped.
                    ItemMeta meta = item.getItemMeta();
                    if (meta != null) {
                        if (entry.getName() != null) {
                            meta.setDisplayName(ColorUtil.translateColorCodes(entry.getName()));
                        }
                        
                        if (entry.getLore() != null) {
                            List<String> translatedLore = new ArrayList<>();
                            for (String line : entry.getLore()) {
                                translatedLore.add(ColorUtil.translateColorCodes(line));
                            }
                            meta.setLore(translatedLore);
                        }
                        
                        // getItemMeta hands back a copy, so the edits reach the stack only through
                        // this call.
                        item.setItemMeta(meta);
                    }
                }
                
                drops.add(item);
            }
        }
        
        return drops;
    }
    
    /**
     * Class representing a single loot entry
     */
    private static class LootEntry {
        private final Material material;
        private final double chance;
        private final int minAmount;
        private final int maxAmount;
        private final String name;
        private final List<String> lore;
        
        /**
         * The lore list is stored by reference, not copied.
         */
        public LootEntry(Material material, double chance, int minAmount, int maxAmount, String name, List<String> lore) {
            this.material = material;
            this.chance = chance;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.name = name;
            this.lore = lore;
        }
        
        public Material getMaterial() {
            return material;
        }
        
        public double getChance() {
            return chance;
        }
        
        public int getMinAmount() {
            return minAmount;
        }
        
        public int getMaxAmount() {
            return maxAmount;
        }
        
        public String getName() {
            return name;
        }
        
        public List<String> getLore() {
            return lore;
        }
    }
}
