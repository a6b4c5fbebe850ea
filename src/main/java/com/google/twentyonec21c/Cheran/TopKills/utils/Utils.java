/*
 * Translates ampersand color codes in a string into Minecraft chat formatting.
 */
package com.google.twentyonec21c.Cheran.TopKills.utils;

import org.bukkit.ChatColor;

public class Utils {
public static String chat(String s) {
	return ChatColor.translateAlternateColorCodes('&', s);
	}
}
