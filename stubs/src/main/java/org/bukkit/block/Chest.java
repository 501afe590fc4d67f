// Заглушка API сервера Bukkit.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class Chest {
    private final Block block;
    private final Inventory inventory = new Inventory(27, "Chest");
    private String customName;

    Chest(Block block) {
        this.block = block;
    }

    public String getCustomName() {
        return customName;
    }

    /**
     * Applies at once; Bukkit's snapshot needs update().
     */
    public void setCustomName(String name) {
        customName = name;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public Inventory getBlockInventory() {
        return inventory;
    }
}
