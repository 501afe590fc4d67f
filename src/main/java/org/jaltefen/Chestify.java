/*
 * Plugin entry point that wires the safe feature together on enable and saves it on disable.
 * Enabling writes the default config if it is absent, builds the SafeManager before the event
 * handler and command that read it, and optionally adds a shaped crafting recipe built from config
 * values. Disabling has SafeManager write the stored passwords.
 */
package org.jaltefen;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Основной класс плагина. Отвечает за инициализацию и настройку всех компонентов.
 */
public final class Chestify extends JavaPlugin {
    private SafeManager safeManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Must come before the handler is constructed, because SafeEventHandler reads this field
        // in its constructor.
        safeManager = new SafeManager(this);
        Bukkit.getPluginManager().registerEvents(new SafeEventHandler(this), this);
        getCommand("givesafe").setExecutor(new GiveSafeCommand(this));

        // Регистрация рецепта крафта, если включена соответствующая опция
        registerCraftingRecipe();
    }

    /**
     * Each string in settings.safe_recipe.shape is one recipe row, and each ingredient key's first
     * character maps to a Material name. For example, rows "III", "I I", "III" with I: IRON_INGOT
     * give a ring of eight ingots. Names that Material.getMaterial does not know are logged and
     * left unset.
     */
    private void registerCraftingRecipe() {
        if (getConfig().getBoolean("settings.enable_crafting")) {
            // Получаем результат крафта
            ItemStack safeItem = SafeItem.createSafeItem();

            // Регистрируем рецепт по форме и ингредиентам из конфигурации
            NamespacedKey key = new NamespacedKey(this, "chestify_safe");
            ShapedRecipe recipe = new ShapedRecipe(key, safeItem);

            List<String> shape = getConfig().getStringList("settings.safe_recipe.shape");
            recipe.shape(shape.toArray(new String[0]));

            ConfigurationSection ingredients = getConfig().getConfigurationSection("settings.safe_recipe.ingredients");
            for (String keyChar : ingredients.getKeys(false)) {
                char character = keyChar.charAt(0);
                Material material = Material.getMaterial(ingredients.getString(keyChar));
                if (material != null) {
                    recipe.setIngredient(character, material);
                } else {
                    getLogger().warning("Invalid material in recipe: " + ingredients.getString(keyChar));
                }
            }

            Bukkit.addRecipe(recipe);
        }
    }

    @Override
    public void onDisable() {
        safeManager.saveSafes();
    }

    public SafeManager getSafeManager() {
        return safeManager;
    }
}
