/*
 * Handles the givesafe command. It checks the chestify.give permission, takes the recipient from
 * the first argument or uses the sending player, adds one safe item to that player's inventory and
 * sends the configured messages. Every branch returns true, including denials and lookup failures,
 * which report through config messages instead.
 */
package org.jaltefen;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveSafeCommand implements CommandExecutor {
    private final Chestify plugin;

    public GiveSafeCommand(Chestify plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Denied senders get the no_permission text with & color codes translated, and nothing is
        // given.
        if (!sender.hasPermission("chestify.give")) {
            String message = ChatColor.translateAlternateColorCodes('&',
                    plugin.getConfig().getString("messages.no_permission"));
            sender.sendMessage(message);
            return true;
        }

        Player targetPlayer;
        // Only the first argument is used; Bukkit.getPlayer searches online players, so a name
        // with no match leads to the player_not_found message.
        if (args.length > 0) {
            // Указан ник игрока
            targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null) {
                String message = ChatColor.translateAlternateColorCodes('&',
                        plugin.getConfig().getString("messages.player_not_found"));
                sender.sendMessage(message);
                return true;
            }
        } else {
            // Не указан игрок, используем отправителя, если это игрок
            if (sender instanceof Player) {
                targetPlayer = (Player) sender;
            } else {
                // A console or other non-player sender that gives no argument has no recipient.
                String message = ChatColor.translateAlternateColorCodes('&',
                        plugin.getConfig().getString("messages.specify_player"));
                sender.sendMessage(message);
                return true;
            }
        }

        // Создаем и выдаем предмет сейфа
        ItemStack safeItem = SafeItem.createSafeItem();
        targetPlayer.getInventory().addItem(safeItem);

        // Отправляем сообщение игроку, которому выдали сейф
        String playerMessage = ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("messages.safe_given"));
        targetPlayer.sendMessage(playerMessage);

        // Если команду выполнил не сам получатель, отправляем сообщение отправителю
        if (!targetPlayer.equals(sender)) {
            String senderMessage = ChatColor.translateAlternateColorCodes('&',
                    plugin.getConfig().getString("messages.safe_given_to_other")
                            .replace("{player}", targetPlayer.getName()));
            sender.sendMessage(senderMessage);
        }

        return true;
    }
}
