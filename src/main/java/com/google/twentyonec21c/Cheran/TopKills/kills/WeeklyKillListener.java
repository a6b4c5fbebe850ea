/*
 * For each PlayerDeathEvent whose killer is a player with a name other than the victim's,
 * increments that killer's count in weekly_top_kills. The first query sorts the table by ID, then
 * scans it to find the killer's row by UUID and the highest ID present. The second step inserts a
 * row with Kills 1 and the next ID for an unknown killer, or writes the increased count to the
 * matched row. Database settings come from the "MySQL" config section on each call.
 */
package com.google.twentyonec21c.Cheran.TopKills.kills;

import com.google.twentyonec21c.Cheran.TopKills.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class WeeklyKillListener implements Listener{
		
		private Main plugin;
		
		public WeeklyKillListener(Main plugin){
			
			this.plugin = plugin;
			Bukkit.getPluginManager().registerEvents(this, plugin);
			
		}
	
		@EventHandler
		public void onKill(PlayerDeathEvent e){
			
			String Database = plugin.getConfig().getConfigurationSection("MySQL").getString("Database");
			String Username = plugin.getConfig().getConfigurationSection("MySQL").getString("Username");
			String Password = plugin.getConfig().getConfigurationSection("MySQL").getString("Password");
			// Starting values: kills 1 is a new killer's first kill, and ID 0 means an empty table
			// yields ID 1 for the first insert.
			boolean pself = true;
			int kills = 1;
			int ID = 0;
			int id = 0;
			boolean exist = false;
			
			Entity killed = e.getEntity();
			Entity killer = e.getEntity().getKiller();
			// Only a Player killer with a different name sets pself to false; every other case
			// leaves it true.
			if (killer instanceof Player)
			{
				if (!killer.getName().equals(killed.getName())){
					
					pself = false;
					
				}else{
					
					pself = true;
					
				}
				
			}else{
				
				pself = true;
				
			}
			// Deaths without a killing player are not counted
			if (killer == null){
				
				return;
				
			}
			// Reached only when the killer is not null.
			UUID KillerUUID = killer.getUniqueId();
			String PName = killer.getName();
				
			try {
				
				Class.forName("com.mysql.jdbc.Driver");
				try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
				Statement stmt = con.createStatement();
				// Rows are read by ID, so the last row read carries the largest ID, which a new
				// row's ID is built from.
				String sql = "ALTER TABLE weekly_top_kills ORDER BY ID ASC";
				stmt.executeUpdate(sql);
				sql = "SELECT * FROM weekly_top_kills ORDER BY ID ASC";
				ResultSet rs = stmt.executeQuery(sql);
				while(rs.next()){
					
				     // Reading in ascending ID order leaves ID at the largest value once the loop
				     // ends, e.g. 7 for rows 3 and 7.
				     ID = rs.getInt("ID");
				     String puuid = rs.getString("UUID");
				     // Matching uses the killer's UUID, so a renamed player keeps the same row; a
				     // later duplicate row would override an earlier match.
				     if (KillerUUID.toString().equals(puuid)){
				    	 
				    	 id = rs.getInt("ID");
				    	 exist = true;
				    	 kills = rs.getInt("Kills");
				    	 kills = kills + 1;
				     
				     }
					
				}
				// If the lookup throws, the kill is not counted, so no second row is made.
				}
				
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
				return;
			}
			// Self-kills are counted out here, after the lookup has already run.
			if(!pself){
				
				if(!exist){
					
					// With a largest ID of 7 the inserted row gets 8.
					ID = ID + 1;
					System.out.println("[TopKills] Adding User " + PName);
					try {
						
						Class.forName("com.mysql.jdbc.Driver");
						try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
						// Bound in the column order the table was created with: ID, UUID,
						// Username, Kills.
						PreparedStatement stmt = con.prepareStatement("INSERT INTO weekly_top_kills VALUES (?, ?, ?, ?)");
						stmt.setInt(1, ID);
						stmt.setString(2, KillerUUID.toString());
						stmt.setString(3, PName);
						stmt.setInt(4, kills);
						stmt.executeUpdate();
						}
						
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
				}else{
					
					System.out.println("[TopKills] Updating User " + PName);
					try {
						
						Class.forName("com.mysql.jdbc.Driver");
						try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
						Statement stmt = con.createStatement();
						// Sets Kills to the read value plus one (e.g. 2 becomes 3) on the row
						// whose ID was matched.
						String sql = "UPDATE weekly_top_kills SET Kills = " + kills + " WHERE ID in (" + id + ")";
						stmt.executeUpdate(sql);
						}
						
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
				}
				
			}
		}
		
	}
