/*
 * Builds the safe item: one chest whose display name is the gold-colored marker text that the
 * event handler looks for in names.
 */
package org.jaltefen;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SafeItem {
    public static ItemStack createSafeItem() {
        ItemStack safe = new ItemStack(Material.CHEST);
        ItemMeta meta = safe.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + "Закрытый Сейф");
        safe.setItemMeta(meta);
        return safe;
    }
}
