// Заглушка API сервера Bukkit.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, ItemStack> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result;
    }

    public String[] getShape() {
        return shape;
    }

    public void shape(String... shape) {
        this.shape = shape;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        return ingredients;
    }

    /**
     * Skips Bukkit's check that the key appears in the shape.
     */
    public void setIngredient(char key, Material ingredient) {
        ingredients.put(key, new ItemStack(ingredient));
    }
}
