/*
 * Keeps each safe's password and the set of players allowed to open it, keyed by block Location,
 * and saves passwords to safes.yml in the plugin data folder. Authorizations live only in memory:
 * loading gives every saved safe an empty set, so after a restart each player must enter the PIN
 * again.
 */
package org.jaltefen;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SafeManager {
    private final Chestify plugin;
    private final Map<Location, String> chestPasswords = new HashMap<>();
    private final Map<Location, Set<UUID>> authorizedPlayers = new HashMap<>();
    private final File safesFile;
    private final FileConfiguration safesConfig;

    public SafeManager(Chestify plugin) {
        this.plugin = plugin;
        safesFile = new File(plugin.getDataFolder(), "safes.yml");
        safesConfig = YamlConfiguration.loadConfiguration(safesFile);
        loadSafes();
    }

    private void loadSafes() {
        if (safesConfig.contains("safes")) {
            for (String key : safesConfig.getConfigurationSection("safes").getKeys(false)) {
                String path = "safes." + key;
                Location loc = stringToLocation(key);
                String password = safesConfig.getString(path + ".password");
                chestPasswords.put(loc, password);
                authorizedPlayers.put(loc, new HashSet<>());
            }
        }
    }

    /**
     * Writes only entries held in memory. set overwrites each password path, and paths already in
     * the file under other keys stay. Save failures are printed, not thrown.
     */
    public void saveSafes() {
        for (Map.Entry<Location, String> entry : chestPasswords.entrySet()) {
            String locStr = locationToString(entry.getKey());
            String path = "safes." + locStr;
            safesConfig.set(path + ".password", entry.getValue());
        }
        try {
            safesConfig.save(safesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the authorized set with an empty one, so every player loses access; callers
     * authorize the owner right after.
     */
    public void setPassword(Location loc, String password) {
        chestPasswords.put(loc, password);
        authorizedPlayers.put(loc, new HashSet<>());
    }

    public String getPassword(Location loc) {
        return chestPasswords.get(loc);
    }

    /**
     * An unknown location yields a fresh empty set, so the result is false.
     */
    public boolean isAuthorized(Location loc, UUID playerUUID) {
        return authorizedPlayers.getOrDefault(loc, new HashSet<>()).contains(playerUUID);
    }

    public void authorizePlayer(Location loc, UUID playerUUID) {
        authorizedPlayers.computeIfAbsent(loc, k -> new HashSet<>()).add(playerUUID);
    }

    private String locationToString(Location loc) {
        return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
    }

    /**
     * Keys look like "world,10,64,-5". They are rebuilt with integer coordinates and zero yaw and
     * pitch, so they equal block Locations under Location.equals.
     */
    private Location stringToLocation(String str) {
        String[] parts = str.split(",");
        return new Location(plugin.getServer().getWorld(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }
}
