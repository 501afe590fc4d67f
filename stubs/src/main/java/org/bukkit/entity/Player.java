// Заглушка API сервера Bukkit.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends HumanEntity implements CommandSender {
    private final String name;
    private final boolean op;
    private final UUID uniqueId = UUID.randomUUID();
    private final Inventory inventory = new Inventory(36, "Inventory");
    private InventoryView openInventory;
    private double health = 20;
    public final List<String> messages = new ArrayList<>();
    public final List<String> effects = new ArrayList<>();

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Any permission name gives the op flag; Bukkit checks the named permission.
     */
    public boolean hasPermission(String name) {
        return op;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this);
    }

    /**
     * Null once closed; Bukkit instead returns the player's own inventory view.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public double getHealth() {
        return health;
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    /**
     * Only recorded as text for the tests.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(sound + " " + volume + " " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        effects.add(particle + " " + count);
    }
}
