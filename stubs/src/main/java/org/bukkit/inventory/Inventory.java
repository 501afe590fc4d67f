// Заглушка API сервера Bukkit.
package org.bukkit.inventory;

/**
 * Unlike Bukkit, where Inventory is an interface, this stub is a concrete class.
 */
public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Unlike Bukkit, this does no stacking and returns no leftover map, and a full inventory drops
     * the item.
     */
    public void addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return;
            }
        }
    }
}
