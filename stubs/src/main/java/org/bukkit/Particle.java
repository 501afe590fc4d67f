// Заглушка API сервера Bukkit.
package org.bukkit;

public enum Particle {
    HEART, FLAME
}
