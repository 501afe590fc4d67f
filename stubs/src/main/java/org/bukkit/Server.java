// Заглушка API сервера Bukkit.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new HashMap<>();
    final Map<NamespacedKey, ShapedRecipe> recipes = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    public final List<String> consoleMessages = new ArrayList<>();
    public final CommandSender console = new CommandSender() {
        public boolean hasPermission(String name) {
            return true;
        }

        public void sendMessage(String message) {
            consoleMessages.add(message);
            System.out.println(message);
        }
    };

    public Server() {
        // Each new Server overwrites the static one, so tests can start over freely; Bukkit's
        // setServer throws once a server is set.
        Bukkit.server = this;
        worlds.put("world", new World("world"));
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        for (String command : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(command, new Command());
        }
        plugin.getLogger().info("Enabling " + name + " v" + description.getString("version"));
        plugin.onEnable();
        return plugin;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split("\\s+");
        Command command = commands.get(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + parts[0]);
            return false;
        }
        // A command the plugin never gives an executor throws a NullPointerException here, while
        // Bukkit falls back to the plugin's own onCommand. Bukkit also tests a command's declared
        // permission first, which this stub never does.
        return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    // Аргументы: jar плагина и игроки онлайн
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (int i = 1; i < args.length; i++) {
            server.addPlayer(new Player(args[i], false));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        JavaPlugin plugin = server.loadPlugin(loader, new File("plugins"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                server.dispatchCommand(server.console, line);
            }
        }
        server.pluginManager.disablePlugin(plugin);
    }
}
