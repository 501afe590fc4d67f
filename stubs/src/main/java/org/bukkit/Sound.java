// Заглушка API сервера Bukkit.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
