// Заглушка API сервера Bukkit.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case; Bukkit lowers it.
        return textToTranslate.replaceAll(altColorChar + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }

    public static String stripColor(String input) {
        return input.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
    }
}
