// Заглушка API сервера Bukkit.
package org.bukkit.entity;

public class HumanEntity {
}
