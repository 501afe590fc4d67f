/*
 * Drives the Chestify plugin through the stub server. start builds a fresh Server with an op
 * player Owner and a non-op Thief, and loads the plugin from the test classpath into a temporary
 * plugins folder. Each test then fires commands and Bukkit events through small helpers and checks
 * what players get: chat messages, the open window, cancelled flags, health, recorded effects and
 * the YAML the plugin writes. restartWith disables the plugin, edits its config.yml and starts
 * everything again, and expected texts are read from the loaded config.
 */
package org.jaltefen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestifyTest {
    /**
     * Records compare by namespace and key, so getRecipe finds a recipe whose key has exactly
     * these two parts.
     */
    private static final NamespacedKey RECIPE_KEY = new NamespacedKey("chestify", "chestify_safe");

    /**
     * JUnit gives every test a new empty folder, and the plugin's data folder is the subfolder
     * named in plugin.yml, Chestify in the paths checked below.
     */
    @TempDir
    File plugins;
    private Server server;
    private JavaPlugin plugin;
    private Player owner;
    private Player thief;
    private final List<String> warnings = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Chestify");

    {
        // JUnit makes a new instance per test, so each test points the shared logger's filter at
        // its own empty list. Every message is kept, not only warnings, and add returns true, so
        // records are still logged.
        logger.setFilter(record -> warnings.add(record.getMessage()));
    }

    @BeforeEach
    void start() throws Exception {
        // A new Server replaces the static one Bukkit uses, and the players are new objects, so a
        // restart also resets their messages, health and windows; only the files in the temp
        // folder carry over.
        server = new Server();
        owner = new Player("Owner", true);
        thief = new Player("Thief", false);
        server.addPlayer(owner);
        server.addPlayer(thief);
        plugin = server.loadPlugin(getClass().getClassLoader(), plugins);
    }

    // Перезапуск с изменённым config.yml
    private void restartWith(String path, Object value) throws Exception {
        // Disabling first lets the plugin save its state before config.yml is rewritten. The
        // dotted path becomes nested sections, and the file is read back each time, so calling
        // this twice keeps both edits.
        Bukkit.getPluginManager().disablePlugin(plugin);
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        start();
    }

    private String message(String key) {
        // Messages are compared after '&' codes become section-sign codes, so the plugin must send
        // them translated; window titles are compared raw elsewhere.
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages." + key));
    }

    /**
     * Hands back the event so a test can read its cancelled flag or the block list that listeners
     * changed.
     */
    private <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    // Как сервер: сундук получает имя предмета
    private Block place(Player player, ItemStack item, int x) {
        Block block = server.getWorld("world").getBlockAt(x, 64, 0);
        // Setting CHEST creates the chest state, so the name copy below has to come after it.
        block.setType(item.getType());
        if (item.hasItemMeta()) {
            block.getState().setCustomName(item.getItemMeta().getDisplayName());
        }
        call(new BlockPlaceEvent(block, item, player));
        return block;
    }

    /**
     * Each slot is clicked on whatever window is open at that moment, so a click that closes or
     * swaps the window changes where the next one lands; null comes back when no slot is given.
     */
    private InventoryClickEvent click(Player player, int... slots) {
        InventoryClickEvent event = null;
        for (int slot : slots) {
            event = call(new InventoryClickEvent(player.getOpenInventory(), slot));
        }
        return event;
    }

    private PlayerInteractEvent interact(Player player, Action action, Block block) {
        return call(new PlayerInteractEvent(player, action, block));
    }

    /**
     * Slot n of the set-PIN window holds the paper for digit n, so clicking 1, 2, 3, 4 sets PIN
     * 1234 on a safe at x 0.
     */
    private Block safeWithPin1234() {
        Block safe = place(owner, SafeItem.createSafeItem(), 0);
        click(owner, 1, 2, 3, 4);
        return safe;
    }

    @Test
    void enableWritesDefaultConfigAndDisableSavesSafes() throws Exception {
        assertTrue(new File(plugins, "Chestify/config.yml").isFile());
        safeWithPin1234();
        Bukkit.getPluginManager().disablePlugin(plugin);
        YamlConfiguration safes = YamlConfiguration.loadConfiguration(new File(plugins, "Chestify/safes.yml"));
        // The path key is the world name followed by x, y and z of the safe at (0, 64, 0).
        assertEquals("[1, 2, 3, 4]", safes.getString("safes.world,0,64,0.password"));
    }

    @Test
    void giveSafeToSelfAndToOther() {
        server.dispatchCommand(owner, "givesafe");
        assertEquals(SafeItem.createSafeItem().getItemMeta().getDisplayName(),
                owner.getInventory().getItem(0).getItemMeta().getDisplayName());
        assertEquals(List.of(message("safe_given")), owner.messages);

        server.dispatchCommand(server.console, "givesafe Thief");
        assertEquals(Material.CHEST, thief.getInventory().getItem(0).getType());
        assertEquals(List.of(message("safe_given")), thief.messages);
        assertEquals(List.of(message("safe_given_to_other").replace("{player}", "Thief")), server.consoleMessages);
    }

    @Test
    void giveSafeRefusals() {
        server.dispatchCommand(thief, "givesafe");
        server.dispatchCommand(server.console, "givesafe Nobody");
        server.dispatchCommand(server.console, "givesafe");
        assertEquals(List.of(message("no_permission")), thief.messages);
        assertNull(thief.getInventory().getItem(0));
        assertEquals(List.of(message("player_not_found"), message("specify_player")), server.consoleMessages);
    }

    @Test
    void safeRecipeFromConfig() {
        ShapedRecipe recipe = Bukkit.getRecipe(RECIPE_KEY);
        assertTrue(recipe.getResult().getItemMeta().getDisplayName().contains("Закрытый Сейф"));
        assertArrayEquals(new String[] {"III", "ICI", "III"}, recipe.getShape());
        assertEquals(Material.IRON_INGOT, recipe.getIngredientMap().get('I').getType());
        assertEquals(Material.CHEST, recipe.getIngredientMap().get('C').getType());
    }

    @Test
    void unknownMaterialIsLeftOutAndDisabledCraftingRegistersNoRecipe() throws Exception {
        restartWith("settings.safe_recipe.ingredients.I", "NO_SUCH_MATERIAL");
        // Exactly one message mentions the material, and the recipe is still registered with the
        // other ingredient.
        assertEquals(List.of("Invalid material in recipe: NO_SUCH_MATERIAL"),
                warnings.stream().filter(w -> w.contains("material")).toList());
        assertFalse(Bukkit.getRecipe(RECIPE_KEY).getIngredientMap().containsKey('I'));
        assertEquals(Material.CHEST, Bukkit.getRecipe(RECIPE_KEY).getIngredientMap().get('C').getType());

        restartWith("settings.enable_crafting", false);
        assertNull(Bukkit.getRecipe(RECIPE_KEY));
    }

    @Test
    void placingSafeOpensSetPinWindowAndPlainChestDoesNothing() {
        place(owner, SafeItem.createSafeItem(), 0);
        assertEquals(List.of(message("safe_placed")), owner.messages);
        assertEquals(plugin.getConfig().getString("messages.set_your_pin"), owner.getOpenInventory().getTitle());
        for (int i = 0; i <= 9; i++) {
            ItemStack paper = owner.getOpenInventory().getTopInventory().getItem(i);
            assertEquals(Material.PAPER, paper.getType());
            assertEquals(String.valueOf(i), ChatColor.stripColor(paper.getItemMeta().getDisplayName()));
        }
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, owner.getOpenInventory().getTopInventory().getItem(17).getType());

        // A chest item without the safe's name must be ignored entirely: no message and no window.
        place(thief, new ItemStack(Material.CHEST), 1);
        assertTrue(thief.messages.isEmpty());
        assertNull(thief.getOpenInventory());
    }

    @Test
    void fourDigitsSetPinWhilePanesAndOutsideCountNone() {
        place(owner, SafeItem.createSafeItem(), 0);
        // A digit click is cancelled so the paper stays put; slot 12 is cancelled too but adds no
        // digit.
        assertTrue(click(owner, 1).isCancelled());
        assertTrue(click(owner, 12).isCancelled());
        // Slot -999 lies outside the window. Had it or slot 12 counted, the PIN would already be
        // complete after 3, and a second message would appear.
        click(owner, -999, 2, 3);
        assertEquals(1, owner.messages.size());
        click(owner, 4);
        assertNull(owner.getOpenInventory());
        assertEquals(message("pin_set_success"), owner.messages.get(1));
    }

    @Test
    void rightClickOpensSafeForAuthorizedAndAsksOthersForPin() {
        Block safe = safeWithPin1234();
        // Setting the PIN authorizes the owner, so the plugin cancels the click and opens the
        // chest's own inventory itself.
        assertTrue(interact(owner, Action.RIGHT_CLICK_BLOCK, safe).isCancelled());
        assertSame(safe.getState().getBlockInventory(), owner.getOpenInventory().getTopInventory());

        assertTrue(interact(thief, Action.RIGHT_CLICK_BLOCK, safe).isCancelled());
        assertEquals(plugin.getConfig().getString("messages.enter_pin"), thief.getOpenInventory().getTitle());

        Block chest = place(thief, new ItemStack(Material.CHEST), 1);
        assertFalse(interact(thief, Action.RIGHT_CLICK_BLOCK, chest).isCancelled());
    }

    @Test
    void correctPinOpensSafe() {
        Block safe = safeWithPin1234();
        // Окно своего сейфа закрыто после одной цифры
        place(thief, SafeItem.createSafeItem(), 1);
        // This one-digit entry must not carry over; otherwise 9, 1, 2, 3 would fill the four
        // digits for the other safe.
        click(thief, 9);
        thief.closeInventory();
        thief.messages.clear();
        interact(thief, Action.RIGHT_CLICK_BLOCK, safe);
        click(thief, 1, 2, 3, 4);
        assertEquals(List.of(message("pin_correct")), thief.messages);
        assertSame(safe.getState().getBlockInventory(), thief.getOpenInventory().getTopInventory());
        // The right PIN authorizes the thief, so breaking is no longer blocked.
        assertFalse(interact(thief, Action.LEFT_CLICK_BLOCK, safe).isCancelled());
    }

    @Test
    void wrongPinHurtsOnlyWhenDamageIsOn() throws Exception {
        Block safe = safeWithPin1234();
        interact(thief, Action.RIGHT_CLICK_BLOCK, safe);
        click(thief, 4, 3, 2, 1);
        assertEquals(List.of(message("pin_incorrect")), thief.messages);
        assertNull(thief.getOpenInventory());
        // Health starts at 20 in the stub, so the drop equals the configured damage.
        assertEquals(20 - plugin.getConfig().getDouble("settings.damage_amount"), thief.getHealth());

        // The restart brings new players at full health with empty messages, and a new world where
        // the safe is placed again.
        restartWith("settings.damage_on_incorrect_pin", false);
        safe = safeWithPin1234();
        interact(thief, Action.RIGHT_CLICK_BLOCK, safe);
        click(thief, 4, 3, 2, 1);
        assertEquals(List.of(message("pin_incorrect")), thief.messages);
        assertEquals(20, thief.getHealth());
    }

    @Test
    void strangerCannotBreakSafeButOwnerCan() {
        Block safe = safeWithPin1234();
        assertTrue(interact(thief, Action.LEFT_CLICK_BLOCK, safe).isCancelled());
        assertEquals(List.of(message("cannot_break_safe")), thief.messages);
        assertFalse(interact(owner, Action.LEFT_CLICK_BLOCK, safe).isCancelled());
    }

    @Test
    void explosionsSpareSafesOnly() {
        Block safe = safeWithPin1234();
        Block chest = place(thief, new ItemStack(Material.CHEST), 1);
        Block air = server.getWorld("world").getBlockAt(2, 64, 0);
        // The lists are mutable because listeners remove the safe in place; the other blocks keep
        // their order.
        assertEquals(List.of(chest, air), call(new EntityExplodeEvent(new ArrayList<>(List.of(safe, chest, air)))).blockList());
        assertEquals(List.of(chest, air), call(new BlockExplodeEvent(air, new ArrayList<>(List.of(safe, chest, air)))).blockList());
    }

    @Test
    void fireAndPhysicsSpareSafesOnly() {
        Block safe = safeWithPin1234();
        Block chest = place(thief, new ItemStack(Material.CHEST), 1);
        assertTrue(call(new BlockBurnEvent(safe)).isCancelled());
        assertTrue(call(new BlockPhysicsEvent(safe)).isCancelled());
        assertFalse(call(new BlockBurnEvent(chest)).isCancelled());
        assertFalse(call(new BlockPhysicsEvent(chest)).isCancelled());
    }

    @Test
    void pinSurvivesRestartAndNobodyStaysAuthorized() throws Exception {
        Block safe = safeWithPin1234();
        Bukkit.getPluginManager().disablePlugin(plugin);
        // Reloaded on the same Server, so players keep their earlier messages and only the
        // plugin's in-memory state is lost.
        plugin = server.loadPlugin(getClass().getClassLoader(), plugins);

        interact(owner, Action.RIGHT_CLICK_BLOCK, safe);
        assertEquals(plugin.getConfig().getString("messages.enter_pin"), owner.getOpenInventory().getTitle());
        click(owner, 1, 2, 3, 4);
        // Index 2 follows safe_placed and pin_set_success from before the reload.
        assertEquals(message("pin_correct"), owner.messages.get(2));
        assertSame(safe.getState().getBlockInventory(), owner.getOpenInventory().getTopInventory());
    }

    @Test
    void effectsComeFromConfig() {
        Block safe = safeWithPin1234();
        // The stub records a sound as name, volume and pitch, and a particle as name and count.
        assertEquals(List.of("ENTITY_PLAYER_LEVELUP 1.0 1.0", "HEART 10"), owner.effects);
        interact(thief, Action.RIGHT_CLICK_BLOCK, safe);
        click(thief, 9, 9, 9, 9);
        assertEquals(List.of("ENTITY_VILLAGER_NO 1.0 1.0", "FLAME 10"), thief.effects);
    }

    @Test
    void unknownEffectNamesAreWarnedAndPinIsStillSet() throws Exception {
        // The second restart keeps the first edit, so both names end up invalid.
        restartWith("effects.success.sound", "NO_SUCH_SOUND");
        restartWith("effects.success.particle", "NO_SUCH_PARTICLE");
        safeWithPin1234();
        // The count covers everything logged from both restarts and the PIN setting.
        assertEquals(2, warnings.stream().filter(w -> w.contains("NO_SUCH_")).count());
        assertTrue(owner.effects.isEmpty());
        assertEquals(message("pin_set_success"), owner.messages.get(1));
    }
}
