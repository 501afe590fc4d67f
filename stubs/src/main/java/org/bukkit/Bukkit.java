// Заглушка API сервера Bukkit.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static Player getPlayer(String name) {
        return server.players.get(name);
    }

    /**
     * The owner argument is ignored here, while Bukkit records it as the inventory's holder.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static void addRecipe(ShapedRecipe recipe) {
        server.recipes.put(recipe.getKey(), recipe);
    }

    public static ShapedRecipe getRecipe(NamespacedKey key) {
        return server.recipes.get(key);
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }
}
