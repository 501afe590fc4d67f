// Заглушка API сервера Bukkit.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private Chest state;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        state = type == Material.CHEST ? new Chest(this) : null;
    }

    /**
     * Shared live state; Bukkit returns fresh snapshots.
     */
    public Chest getState() {
        return state;
    }

    public Location getLocation() {
        return location;
    }
}
