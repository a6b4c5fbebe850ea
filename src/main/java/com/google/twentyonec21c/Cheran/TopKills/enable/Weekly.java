/*
 * On each PluginEnableEvent, takes the MySQL database name and credentials from the plugin config
 * and connects to a local server on port 3306. It scans the table list and creates
 * weekly_top_kills (ID, UUID, Username, Kills) when that name is not found, giving the weekly kill
 * listener a table to use. Errors are printed and the method returns normally.
 */
package com.google.twentyonec21c.Cheran.TopKills.enable;

import com.google.twentyonec21c.Cheran.TopKills.Main;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;

public class Weekly implements Listener{
		
		private Main plugin;
		
		public Weekly(Main plugin){
			
			this.plugin = plugin;
			// Constructing the object registers it, so no separate registration call is needed.
			Bukkit.getPluginManager().registerEvents(this, plugin);
		
		}
		
		@EventHandler
		public void startupEvent(PluginEnableEvent e){
			
			String Database = plugin.getConfig().getConfigurationSection("MySQL").getString("Database");
			String Username = plugin.getConfig().getConfigurationSection("MySQL").getString("Username");
			String Password = plugin.getConfig().getConfigurationSection("MySQL").getString("Password");
			
			try {
				
				boolean tb = false;
				Class.forName("com.mysql.jdbc.Driver");
				System.out.println("[TopKills] Registering Driver");
				try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
				System.out.println("[TopKills] Attempting Connection");
				Statement stmt = con.createStatement();
				DatabaseMetaData md = con.getMetaData();
				// Table pattern "%" returns all tables; getString(3) below reads the TABLE_NAME
				// column.
				ResultSet rs = md.getTables(null, null, "%", null);
				System.out.println("[TopKills] Checking For Table");
				while(rs.next()){
					
				     // The comparison is exact and case-sensitive, so only that exact spelling
				     // counts as present.
				     if (rs.getString(3).equals("weekly_top_kills")){
				    	 
				    	 tb = true;
				    	 
				    }
					
				}
				// Creation is skipped for an existing table, so repeated events keep its data.
				if(!tb){
					
					String sql = "CREATE TABLE weekly_top_kills ";
					sql += "(ID INTEGER not NULL,";
					sql += " UUID VARCHAR(255), ";
					sql += " Username VARCHAR(255), ";
					sql += " Kills INTEGER not NULL)";
					stmt.executeUpdate(sql);
					System.out.println("[TopKills] Table 'weekly_top_kills' Successfully Created...");
					
				}
				System.out.println("[TopKills] Hooked Into Table 'weekly_top_kills'...");
				}
				
			}catch (ClassNotFoundException e1) {
				System.out.println(e1);
			} catch (SQLException e1) {
				System.out.println(e1);
			}
			
		}
		
	}
