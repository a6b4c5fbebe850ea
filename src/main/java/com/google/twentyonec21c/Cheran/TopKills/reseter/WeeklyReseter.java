/*
 * Drops the weekly kills table on the configured local MySQL database on a Sunday plugin enable
 * when the day of month stored in the config differs from today's. The handler records today's
 * date in the config before dropping, so later enable events that same Sunday do nothing.
 */
package com.google.twentyonec21c.Cheran.TopKills.reseter;

import com.google.twentyonec21c.Cheran.TopKills.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;

public class WeeklyReseter implements Listener {
	private Main plugin;
	
	public WeeklyReseter(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void startupEvent(PluginEnableEvent e) {
		System.out.println("[TopKills] Checking table dates");
		Date d = new Date();
		
		// A missing LastReset reads as 0, which never matches a day of month (1 to 31), so the
		// first Sunday check resets.
		int lastDate = plugin.getConfig().getConfigurationSection("Tables.WeeklyTable").getInt("LastReset");
		int date = d.getDate();
		// getDay counts from Sunday as 0, so only Sundays pass the check below.
		int day = d.getDay();
		
		// Example: with 7 stored, Sunday the 14th drops the table and stores 14; starts on other
		// weekdays never drop, so a week with no Sunday start gets no reset.
		if(lastDate != date && day == 0) {
			System.out.println("[TopKills] Droping table weekly_top_killers!");
			
			plugin.getConfig().set("Tables.WeeklyTable.LastReset", date);
			plugin.saveConfig();
			
			String Database = plugin.getConfig().getConfigurationSection("MySQL").getString("Database");
			String Username = plugin.getConfig().getConfigurationSection("MySQL").getString("Username");
			String Password = plugin.getConfig().getConfigurationSection("MySQL").getString("Password");
			try {
				Class.forName("com.mysql.jdbc.Driver");
				System.out.println("[TopKills] Registering Driver");
				
				try (Connection con = DriverManager.getConnection(
						"jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
				System.out.println("[TopKills] Attempting Connection");
				Statement stmt = con.createStatement();
				String sql = "DROP TABLE weekly_top_kills";
				stmt.executeUpdate(sql);
				}
				System.out.println("[TopKills] Table 'weekly_top_killers' has been reset");
			}catch(ClassNotFoundException e1) {
				System.out.println("[TopKills] Error: Cannot Delete Table 'weekly_top_kills' because"
						+ "it does not exist!");
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
				System.out.println("[TopKills] Error: Cannot Delete Table 'weekly_top_kills' because"
						+ "it does not exist!");
			}
		}
		
	}
	
}
