/*
 * Drops the monthly kills table on the configured local MySQL database when a plugin enable event
 * finds that the month stored in the config differs from the current month; the handler records
 * the new month in the config first, then drops the table over JDBC.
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

/**
 * Runs at plugin enable and drops monthly_top_kills once the stored month number differs from
 * the current one.
 */
public class MonthlyReseter implements Listener {
	
	private Main plugin;
	
	public MonthlyReseter(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void startupEvent(PluginEnableEvent e) {
		System.out.println("[TopKills] Checking table month");
		Date d = new Date();
		
		// getInt yields 0 when LastReset is absent, which equals January, so a fresh config drops
		// nothing in January.
		int lastMonth = plugin.getConfig().getConfigurationSection("Tables.MonthlyTable").getInt("LastReset");
		// Date.getMonth is zero based: April gives 3, so a stored 3 seen in May (4) triggers a
		// drop.
		int month = d.getMonth();
		
		if(lastMonth != month) {
			System.out.println("[TopKills] Droping table monthly_top_killers!");
			
			// The config is saved before the drop, so further enable events this month skip, and a
			// failed drop is not retried until next month.
			plugin.getConfig().set("Tables.MonthlyTable.LastReset", month);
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
				String sql = "DROP TABLE monthly_top_kills";
				// DROP TABLE without IF EXISTS raises SQLException when the table is absent, which
				// lands in the catch below.
				stmt.executeUpdate(sql);
				}
				System.out.println("[TopKills] Table 'monthly_top_killers' has been reset");
			}catch(ClassNotFoundException e1) {
				System.out.println("[TopKills] Error: Cannot Delete Table 'monthly_top_killers' because"
						+ "it does not exist!");
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
				System.out.println("[TopKills] Error: Cannot Delete Table 'monthly_top_killers' because"
						+ "it does not exist!");
			}
			
		}
	}
}
