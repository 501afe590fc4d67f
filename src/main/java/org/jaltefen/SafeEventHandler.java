/*
 * Guards chests named with the safe marker text and drives their four-digit PIN flow. Placing a
 * safe item stores an empty password, authorizes the placer and opens a digit GUI in setting mode;
 * an unauthorized player right-clicking a safe gets the same GUI in entering mode. Clicks in a
 * window whose title matches one of the two configured titles are cancelled, and digits collect
 * per player in inputPasswords until four arrive. Then settingPassword or enteringPassword decides
 * whether the input becomes the new password or is checked against it. Explosion, fire and physics
 * events skip safe blocks, and unauthorized left-clicks on them are cancelled.
 */
package org.jaltefen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SafeEventHandler implements Listener {
    private final Chestify plugin;
    private final FileConfiguration config;
    private final SafeManager safeManager;
    /**
     * Maps a player to the safe location whose PIN they are setting; filled on placement.
     */
    private final Map<UUID, Location> settingPassword = new HashMap<>();
    /**
     * Maps a player to the safe location whose PIN they are entering; filled on right-click and
     * cleared after the fourth digit.
     */
    private final Map<UUID, Location> enteringPassword = new HashMap<>();
    /**
     * Holds the digits each player has clicked so far, in click order; removed when the list
     * reaches four or when a new GUI opens.
     */
    private final Map<UUID, List<Integer>> inputPasswords = new HashMap<>();

    // Предотвращение взрывов, уничтожающих сейфы
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // Dropping safe blocks from the blast list keeps the explosion from destroying them while
        // the other blocks still break.
        event.blockList().removeIf(this::isProtectedSafe);
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        event.blockList().removeIf(this::isProtectedSafe);
    }

    // Предотвращение уничтожения огнем
    @EventHandler
    public void onBlockBurn(BlockBurnEvent event) {
        if (isProtectedSafe(event.getBlock())) {
            event.setCancelled(true);
        }
    }

    // Отмена физики блока для сейфов
    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent event) {
        if (isProtectedSafe(event.getBlock())) {
            event.setCancelled(true);
        }
    }

    /**
     * A block counts as a safe when it is a chest whose custom name contains the marker text;
     * contains still matches when the gold color code from SafeItem comes before the text.
     */
    private boolean isProtectedSafe(Block block) {
        if (block.getType() == Material.CHEST) {
            Chest chest = (Chest) block.getState();
            if (chest.getCustomName() != null && chest.getCustomName().contains("Закрытый Сейф")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sound and particle names are read from effects.success and resolved with valueOf, so they
     * must match enum constant names exactly. An empty or absent name skips that effect, and an
     * unknown one is logged. Both effects play only for this player.
     */
    private void playSuccessEffects(Player player, Location location) {
        // Воспроизведение звука
        String soundName = config.getString("effects.success.sound");
        float volume = (float) config.getDouble("effects.success.sound_volume");
        float pitch = (float) config.getDouble("effects.success.sound_pitch");

        if (soundName != null && !soundName.isEmpty()) {
            try {
                Sound sound = Sound.valueOf(soundName);
                player.playSound(location, sound, volume, pitch);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Неверное название звука для успешного эффекта: " + soundName);
            }
        }

        // Воспроизведение частиц
        String particleName = config.getString("effects.success.particle");
        int count = config.getInt("effects.success.particle_count");

        if (particleName != null && !particleName.isEmpty()) {
            try {
                Particle particle = Particle.valueOf(particleName);
                player.spawnParticle(particle, location, count);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Неверное название частицы для успешного эффекта: " + particleName);
            }
        }
    }

    /**
     * Same steps as playSuccessEffects, using keys under effects.failure.
     */
    private void playFailureEffects(Player player, Location location) {
        // Воспроизведение звука
        String soundName = config.getString("effects.failure.sound");
        float volume = (float) config.getDouble("effects.failure.sound_volume");
        float pitch = (float) config.getDouble("effects.failure.sound_pitch");

        if (soundName != null && !soundName.isEmpty()) {
            try {
                Sound sound = Sound.valueOf(soundName);
                player.playSound(location, sound, volume, pitch);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Неверное название звука для эффекта ошибки: " + soundName);
            }
        }

        // Воспроизведение частиц
        String particleName = config.getString("effects.failure.particle");
        int count = config.getInt("effects.failure.particle_count");

        if (particleName != null && !particleName.isEmpty()) {
            try {
                Particle particle = Particle.valueOf(particleName);
                player.spawnParticle(particle, location, count);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Неверное название частицы для эффекта ошибки: " + particleName);
            }
        }
    }

    /**
     * The config and SafeManager references are taken once here, so the plugin must have created
     * its SafeManager before this runs.
     */
    public SafeEventHandler(Chestify plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        this.safeManager = plugin.getSafeManager();
    }

    @EventHandler
    public void onSafePlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        // The item is recognised only by a display name that contains the marker text.
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()
                && item.getItemMeta().getDisplayName().contains("Закрытый Сейф")) {
            Player player = event.getPlayer();
            String message = ChatColor.translateAlternateColorCodes('&', config.getString("messages.safe_placed"));
            player.sendMessage(message);

            // Запрашиваем установку пин-кода
            Location blockLocation = event.getBlockPlaced().getLocation();
            // setPassword clears the safe's authorizations, so it must come before
            // authorizePlayer. The password stays empty until four digits are clicked in the
            // setting GUI, and no four-digit input's string form equals an empty string.
            safeManager.setPassword(blockLocation, ""); // Инициализируем пустым паролем
            safeManager.authorizePlayer(blockLocation, player.getUniqueId());
            settingPassword.put(player.getUniqueId(), blockLocation);

            // Открываем GUI для установки пин-кода
            openPasswordGUI(player, true);
        }
    }

    @EventHandler
    public void onSafeInteract(PlayerInteractEvent event) {
        Action action = event.getAction();

        // A right-click opens the safe or asks for its PIN; a left-click only guards breaking.
        if (action == Action.RIGHT_CLICK_BLOCK) {
            if (event.getClickedBlock() == null || event.getClickedBlock().getType() != Material.CHEST) {
                return;
            }

            Chest chest = (Chest) event.getClickedBlock().getState();
            if (chest.getCustomName() == null || !chest.getCustomName().contains("Закрытый Сейф")) {
                return;
            }

            Location loc = chest.getLocation();
            Player player = event.getPlayer();

            // Отменяем стандартное поведение взаимодействия
            event.setCancelled(true);

            // Проверяем, авторизован ли игрок
            if (safeManager.isAuthorized(loc, player.getUniqueId())) {
                // Игрок уже авторизован, открываем инвентарь
                player.openInventory(chest.getBlockInventory());
            } else {
                // Запрашиваем пин-код; незаконченная установка пин-кода другого сейфа отменяется
                settingPassword.remove(player.getUniqueId());
                // This location is read back when the fourth digit is clicked.
                enteringPassword.put(player.getUniqueId(), loc);
                openPasswordGUI(player, false);
            }
        } else if (action == Action.LEFT_CLICK_BLOCK) {
            if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.CHEST) {
                Chest chest = (Chest) event.getClickedBlock().getState();
                if (chest.getCustomName() != null && chest.getCustomName().contains("Закрытый Сейф")) {
                    Location loc = chest.getLocation();
                    Player player = event.getPlayer();

                    // Authorized players fall through, so the event proceeds and they can break
                    // the safe.
                    if (!safeManager.isAuthorized(loc, player.getUniqueId())) {
                        // Игрок не авторизован, отменяем ломание блока
                        event.setCancelled(true);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.cannot_break_safe")));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        HumanEntity human = event.getWhoClicked();
        if (!(human instanceof Player)) {
            return;
        }

        Player player = (Player) human;
        InventoryView view = event.getView();
        String title = view.getTitle();

        // The GUI is identified only by its title matching a configured title, ignoring case; any
        // other inventory with the same title is handled the same way.
        if (title.equalsIgnoreCase(config.getString("messages.set_your_pin")) ||
                title.equalsIgnoreCase(config.getString("messages.enter_pin"))) {
            // The click is cancelled first, so no item can be taken out, even when the click lands
            // on an empty slot or outside the window.
            event.setCancelled(true);
            if (event.getClickedInventory() == null || event.getCurrentItem() == null) {
                return;
            }

            ItemStack clickedItem = event.getCurrentItem();
            // Only paper items with a display name qualify, so the glass fillers do nothing;
            // stripColor removes the green color prefix, leaving a name such as "7".
            if (clickedItem.getType() == Material.PAPER && clickedItem.hasItemMeta() && clickedItem.getItemMeta().hasDisplayName()) {
                String digitStr = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
                int digit;
                try {
                    digit = Integer.parseInt(digitStr);
                } catch (NumberFormatException e) {
                    return;
                }

                UUID uuid = player.getUniqueId();
                inputPasswords.computeIfAbsent(uuid, k -> new ArrayList<>()).add(digit);

                // At four digits the list is taken out of the map, so a fifth click starts a new
                // entry.
                if (inputPasswords.get(uuid).size() == 4) {
                    List<Integer> input = inputPasswords.remove(uuid);

                    // Setting mode is checked before entering mode; onSafeInteract removes a
                    // pending setting entry before it adds an entering one.
                    if (settingPassword.containsKey(uuid)) {
                        Location loc = settingPassword.remove(uuid);
                        // List.toString gives the stored form, so clicks 1, 2, 3, 4 are saved as
                        // "[1, 2, 3, 4]"; passwordMatches compares the same form.
                        String password = input.toString();
                        safeManager.setPassword(loc, password);
                        safeManager.authorizePlayer(loc, uuid);
                        player.closeInventory();
                        String message = ChatColor.translateAlternateColorCodes('&', config.getString("messages.pin_set_success"));
                        player.sendMessage(message);

                        // Воспроизведение успешных эффектов
                        playSuccessEffects(player, loc);

                    } else if (enteringPassword.containsKey(uuid)) {
                        // Uses get rather than remove, because the entry is removed after both
                        // outcomes below.
                        Location loc = enteringPassword.get(uuid);
                        String correctPassword = safeManager.getPassword(loc);
                        if (passwordMatches(input, correctPassword)) {
                            safeManager.authorizePlayer(loc, uuid);
                            player.closeInventory();
                            String message = ChatColor.translateAlternateColorCodes('&', config.getString("messages.pin_correct"));
                            player.sendMessage(message);

                            // Воспроизведение успешных эффектов
                            playSuccessEffects(player, loc);

                            // Открываем инвентарь сейфа
                            Bukkit.getScheduler().runTask(plugin, () -> {
                                // runTask defers opening the safe to the next tick, after the
                                // click event and the closed GUI are done. The block is read again
                                // at that point, so it must still be a chest.
                                Chest chest = (Chest) loc.getBlock().getState();
                                player.openInventory(chest.getBlockInventory());
                            });
                        } else {
                            player.closeInventory();
                            String message = ChatColor.translateAlternateColorCodes('&', config.getString("messages.pin_incorrect"));
                            player.sendMessage(message);

                            // Воспроизведение эффектов ошибки
                            playFailureEffects(player, loc);

                            // Если включен урон при неправильном пин-коде
                            if (config.getBoolean("settings.damage_on_incorrect_pin")) {
                                double damageAmount = config.getDouble("settings.damage_amount");
                                // Damage is also scheduled for the next tick. damage_amount is raw
                                // health, so 2.0 equals one heart.
                                Bukkit.getScheduler().runTask(plugin, () -> player.damage(damageAmount));
                            }
                        }
                        // After a wrong PIN the player must right-click the safe again to get a
                        // new GUI.
                        enteringPassword.remove(uuid);
                    }
                }
            }
        }
    }

    /**
     * Compares string forms, so input [1, 2, 3, 4] matches only a stored "[1, 2, 3, 4]"; a null
     * stored password gives false.
     */
    private boolean passwordMatches(List<Integer> input, String correctPassword) {
        return input.toString().equals(correctPassword);
    }

    /**
     * isSetting picks the title, which is also how onInventoryClick recognises the window.
     */
    private void openPasswordGUI(Player player, boolean isSetting) {
        // Цифры из прежнего, закрытого окна не учитываются
        inputPasswords.remove(player.getUniqueId());
        // The GUI has two rows of nine slots. Slots 0 to 9 hold digits 0 to 9, so digit 9 starts
        // the second row, and slots 10 to 17 get fillers.
        Inventory gui = Bukkit.createInventory(null, 18, isSetting ? config.getString("messages.set_your_pin") : config.getString("messages.enter_pin"));

        for (int i = 0; i <= 9; i++) {
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            // The name is the digit after a green color code; onInventoryClick parses it back.
            meta.setDisplayName(ChatColor.GREEN + String.valueOf(i));
            item.setItemMeta(meta);
            gui.setItem(i, item);
        }

        // Заполняем нижний ряд заглушками
        for (int i = 10; i < 18; i++) {
            ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
            ItemMeta fillerMeta = filler.getItemMeta();
            fillerMeta.setDisplayName(" ");
            filler.setItemMeta(fillerMeta);
            gui.setItem(i, filler);
        }

        player.openInventory(gui);
    }
}
