// Заглушка API сервера Bukkit.
package org.bukkit.event;

public interface Listener {
}
