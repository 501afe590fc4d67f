// Заглушка API сервера Bukkit.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    void onDisable();
}
