// Заглушка API сервера Bukkit.
package org.bukkit;

public enum Material {
    /**
     * Bukkit defines far more materials.
     */
    AIR, CHEST, PAPER, GRAY_STAINED_GLASS_PANE, IRON_INGOT;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
