// Заглушка API сервера Bukkit.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public CommandExecutor getExecutor() {
        return executor;
    }

    /**
     * Bukkit offers executors on PluginCommand, not Command.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
