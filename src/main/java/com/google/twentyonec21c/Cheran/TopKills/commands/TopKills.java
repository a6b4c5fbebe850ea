/*
 * Handles the TopKills command: onCommand dispatches on the first argument to a help listing,
 * reload, monthly or weekly. reload rereads config.yml and, for each table enabled there, makes
 * sure a kills table exists in the MySQL database named under MySQL.Database on localhost:3306.
 * monthly and weekly each open their own connection with the same credentials and read one table
 * sorted by Kills. They then send the sender the top three rows plus the sender's own rank and
 * kill count. No connection is kept between calls, and every method reads its settings from the
 * plugin's config when it runs.
 */
package com.google.twentyonec21c.Cheran.TopKills.commands;

import com.google.twentyonec21c.Cheran.TopKills.Main;
import com.google.twentyonec21c.Cheran.TopKills.utils.Utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TopKills implements CommandExecutor{
	private Main plugin;
	
	/**
	 * Registers this instance as the executor of the TopKills command as soon as it is built, so
	 * constructing it is all the plugin needs to do.
	 */
	public TopKills(Main plugin){
		this.plugin = plugin;
		plugin.getCommand("TopKills").setExecutor(this);
	}
	
	/**
	 * Calls reloadConfig first so the credentials and Enabled flags read below reflect edits made
	 * to config.yml since startup. Each enabled table is checked on its own connection, and a
	 * failure in one is printed without stopping the other.
	 */
	public void reload(){
		      plugin.reloadConfig();
	              String Database = plugin.getConfig().getConfigurationSection("MySQL").getString("Database");
	              String Username = plugin.getConfig().getConfigurationSection("MySQL").getString("Username");
	              String Password = plugin.getConfig().getConfigurationSection("MySQL").getString("Password");
	              boolean m = plugin.getConfig().getConfigurationSection("Tables.MonthlyTable").getBoolean("Enabled");
	              boolean w = plugin.getConfig().getConfigurationSection("Tables.WeeklyTable").getBoolean("Enabled");
	              if(m){
		Statement stmt = null;
		DatabaseMetaData md;
		ResultSet rs;
		try {
			String TableName = "monthly_top_kills";
			boolean tb = false;
			// Loads the MySQL driver class by name; if it is absent, the ClassNotFoundException
			// jumps straight to the catch and no table is checked.
			Class.forName("com.mysql.jdbc.Driver");
			System.out.println("[TopKills] Registering Driver");
			// try-with-resources closes the connection when the block ends, including when an
			// SQLException is thrown inside it.
			try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
			System.out.println("[TopKills] Attempting Connection");
			stmt = con.createStatement();
			md = con.getMetaData();
			// Lists every table the driver reports for this connection ("%" matches any name);
			// column 3 of this metadata result is the table name.
			rs = md.getTables(null, null, "%", null);
			 System.out.println("[TopKills] Checking For Table");
		        while (rs.next()){
		          if(rs.getString(3).equals(TableName)){
		        	  tb = true;
		          }
		        }
		        // Creates the table only when the scan found no exact match, so repeated reloads
		        // leave an existing table and its rows untouched.
		        if(!tb){
		        String sql = "CREATE TABLE monthly_top_kills " +
		                "(ID INTEGER not NULL," +
		                " UUID VARCHAR(255), " + 
		                " Username VARCHAR(255), " + 
		                " Kills INTEGER not NULL)"; 
		    		stmt.executeUpdate(sql);
		    		System.out.println("[TopKills] Table 'monthly_top_kills' Successfully Created...");
		        }
		    		// Printed whether the table already existed or was just created.
		    		System.out.println("[TopKills] Hooked Into Table 'monthly_top_kills'...");
		    		}
		    	} catch (ClassNotFoundException e) {
		    		System.out.println(e);
		    	} catch (SQLException e) {
		    		System.out.println(e);
		    	}
	              }
	              // Same existence check and creation as above, for weekly_top_kills, on a fresh
	              // connection.
	              if(w){
		Statement stmt = null;
		DatabaseMetaData md;
		ResultSet rs;
		try {
			String TableName = "weekly_top_kills";
			boolean tb = false;
			Class.forName("com.mysql.jdbc.Driver");
			System.out.println("[TopKills] Registering Driver");
			try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
			System.out.println("[TopKills] Attempting Connection");
			stmt = con.createStatement();
			md = con.getMetaData();
			rs = md.getTables(null, null, "%", null);
			 System.out.println("[TopKills] Checking For Table");
		        while (rs.next()){
		          if(rs.getString(3).equals(TableName)){
		        	  tb = true;
		          }
		        }
		        if(!tb){
		        String sql = "CREATE TABLE weekly_top_kills " +
		                "(ID INTEGER not NULL," +
		                " UUID VARCHAR(255), " + 
		                " Username VARCHAR(255), " + 
		                " Kills INTEGER not NULL)"; 
		    		stmt.executeUpdate(sql);
		    		System.out.println("[TopKills] Table 'weekly_top_kills' Successfully Created...");
		        }
		    		System.out.println("[TopKills] Hooked Into Table 'weekly_top_kills'...");
		    		}
		    	} catch (ClassNotFoundException e) {
		    		System.out.println(e);
		    	} catch (SQLException e) {
		    		System.out.println(e);
		    	}
	              }
	}
	
	/**
	 * Reads monthly_top_kills in descending Kills order in one pass. Rows 1 to 3 fill the
	 * top-three slots, and the row whose Username equals the sender's name gives the sender's rank
	 * and kills. The six messages at the end are sent even after a driver or SQL error, in which
	 * case they show the initial values.
	 */
	public void monthly(CommandSender sender){
		      String Database = plugin.getConfig().getConfigurationSection("MySQL").getString("Database");
	          String Username = plugin.getConfig().getConfigurationSection("MySQL").getString("Username");
	          String Password = plugin.getConfig().getConfigurationSection("MySQL").getString("Password");
	          Statement stmt;
	          ResultSet rs;
	          String sql;
	          // Each holds {username, kills as text}; with fewer than three rows, the unfilled
	          // slots stay null and are concatenated as the text null.
	          String[] TopKiller1 = new String[2];
	          String[] TopKiller2 = new String[2];
	          String[] TopKiller3 = new String[2];
	          int Pkills = 0;
	          // rank is 1 plus the number of rows seen so far that are not the sender, and i is
	          // the number of rows read plus 1. Prank and Pkills stay 0 if the query fails.
	          int rank = 1;
	          int Prank = 0;
	          int i = 1;
	          boolean exist = false;
	          // Checked before any database work, so a denied sender causes no connection.
	          if(!sender.hasPermission("topkills.monthly")){
	        	  sender.sendMessage("You do not have permission to execute this command!");
	        	  return;
	          }
	          try {
		Class.forName("com.mysql.jdbc.Driver");
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
		stmt = con.createStatement();
		// Sorts the stored rows by Kills, descending; the SELECT below reads them in that order.
		sql = "ALTER TABLE monthly_top_kills ORDER BY Kills DESC";
		stmt.executeUpdate(sql);
		// The SELECT also orders by Kills DESC, so the read order holds regardless of stored
		// order; rows tied on Kills come back in no guaranteed order.
		sql = "SELECT * FROM monthly_top_kills ORDER BY Kills DESC";
		rs = stmt.executeQuery(sql);
		while(rs.next()){
			String user = rs.getString("Username");
			// i is the 1-based position of the current row, because it is incremented only after
			// these checks.
			if(i==1){
				TopKiller1[0] = rs.getString("Username");
				TopKiller1[1] = Integer.toString(rs.getInt("Kills"));
			}
	                   if(i==2){
				TopKiller2[0] = rs.getString("Username");
				TopKiller2[1] = Integer.toString(rs.getInt("Kills"));
			}
	                   if(i==3){
				TopKiller3[0] = rs.getString("Username");
				TopKiller3[1] = Integer.toString(rs.getInt("Kills"));
			}
			i++;
			String PName = sender.getName();
			// Example with rows A 10, B 7, C 3 and sender B: row A raises rank to 2, then row B
			// matches, so Prank becomes 2 and Pkills 7. If the same name appears on several rows,
			// the last match wins.
			if(!(PName.equals(user))){
				rank++;
			}
			if(PName.equals(user)){
				Pkills = rs.getInt("Kills");
				Prank = rank;
				exist = true;
			}
		}
		// When no row matches, the sender is placed after every row: with three rows, i ends at 4,
		// so Prank is 4 while Pkills stays 0.
		if(!exist){
			Prank = i;
		}
		}
	} catch (ClassNotFoundException e) {
		System.out.print("[TopKills]");
		e.printStackTrace();
	} catch (SQLException e) {
		System.out.print("[TopKills]");
		e.printStackTrace();
	}
	          sender.sendMessage(Utils.chat("&8[&cMonthly Top Killers&8]"));
	          sender.sendMessage(Utils.chat("&71. &a" + TopKiller1[0] + " &8-" + "&7" + TopKiller1[1]));
	          sender.sendMessage(Utils.chat("&72. &a" + TopKiller2[0] + " &8-" + "&7" + TopKiller2[1]));
	          sender.sendMessage(Utils.chat("&73. &a" + TopKiller3[0] + " &8-" + "&7" + TopKiller3[1]));
	          sender.sendMessage(Utils.chat("&8You Are Rank #" + Prank));
	          sender.sendMessage(Utils.chat("&8You Have " + Pkills + " Kills"));
	}
	
	/**
	 * Same single pass as monthly, over weekly_top_kills and gated by topkills.weekly; the worked
	 * rank example given for monthly applies unchanged.
	 */
	public void weekly(CommandSender sender){
		      String Database = plugin.getConfig().getConfigurationSection("MySQL").getString("Database");
	          String Username = plugin.getConfig().getConfigurationSection("MySQL").getString("Username");
	          String Password = plugin.getConfig().getConfigurationSection("MySQL").getString("Password");
	          Statement stmt;
	          ResultSet rs;
	          String sql;
	          String[] TopKiller1 = new String[2];
	          String[] TopKiller2 = new String[2];
	          String[] TopKiller3 = new String[2];
	          int Pkills = 0;
	          int rank = 1;
	          int Prank = 0;
	          int i = 1;
	          boolean exist = false;
	          if(!sender.hasPermission("topkills.weekly")){
	        	  sender.sendMessage("You do not have permission to execute this command!");
	        	  return;
	          }
	          try {
		Class.forName("com.mysql.jdbc.Driver");
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Database, Username, Password)) {
		stmt = con.createStatement();
		sql = "ALTER TABLE weekly_top_kills ORDER BY Kills DESC";
		stmt.executeUpdate(sql);
		sql = "SELECT * FROM weekly_top_kills ORDER BY Kills DESC";
		rs = stmt.executeQuery(sql);
		while(rs.next()){
			String user = rs.getString("Username");
			if(i==1){
				TopKiller1[0] = rs.getString("Username");
				TopKiller1[1] = Integer.toString(rs.getInt("Kills"));
			}
	                   if(i==2){
				TopKiller2[0] = rs.getString("Username");
				TopKiller2[1] = Integer.toString(rs.getInt("Kills"));
			}
	                   if(i==3){
				TopKiller3[0] = rs.getString("Username");
				TopKiller3[1] = Integer.toString(rs.getInt("Kills"));
			}
			i++;
			String PName = sender.getName();
			if(!(PName.equals(user))){
				rank++;
			}
			if(PName.equals(user)){
				Pkills = rs.getInt("Kills");
				Prank = rank;
				exist = true;
			}
		}
		if(!exist){
			Prank = i;
		}
		}
	} catch (ClassNotFoundException e) {
		System.out.print("[TopKills]");
		e.printStackTrace();
	} catch (SQLException e) {
		System.out.print("[TopKills]");
		e.printStackTrace();
	}
	          sender.sendMessage(Utils.chat("&8[&cWeekly Top Killers&8]"));
	          sender.sendMessage(Utils.chat("&71. &a" + TopKiller1[0] + " &8-" + "&7" + TopKiller1[1]));
	          sender.sendMessage(Utils.chat("&72. &a" + TopKiller2[0] + " &8-" + "&7" + TopKiller2[1]));
	          sender.sendMessage(Utils.chat("&73. &a" + TopKiller3[0] + " &8-" + "&7" + TopKiller3[1]));
	          sender.sendMessage(Utils.chat("&8You Are Rank #" + Prank));
	          sender.sendMessage(Utils.chat("&8You Have " + Pkills + " Kills"));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// With no arguments, prints the help listing and returns true, so Bukkit adds no usage
		// message.
		if(args.length<1){
			sender.sendMessage(Utils.chat("&8-----[&c&lTopKills&8]-----"));
			sender.sendMessage(Utils.chat("&7Author: &bDevOne &7| &bDevTwo"));
			sender.sendMessage(Utils.chat("&7Version: &f1.0.3"));
			sender.sendMessage(Utils.chat("&7Commands:"));
			sender.sendMessage(Utils.chat("  &7/topkills, tk, topk, tkills"));
			sender.sendMessage(Utils.chat("  &7/topkills reload &8- &f Reloads the config.yml"));
	                  sender.sendMessage(Utils.chat("  &7/topkills monthly &8- &fGets the monthly top 3 killers."));
	                  sender.sendMessage(Utils.chat("  &7/topkills weekly &8- &fGets the weekly top 3 killers."));
			return true;
		}
		// Subcommands are compared after toLowerCase, so RELOAD or Reload match too.
		if(args[0].toLowerCase().equals("reload")){
			// Only players are checked for topkills.reload; any other sender, such as the console,
			// reaches the reload below with no permission check.
			if(sender instanceof Player){
				if(!sender.hasPermission("topkills.reload")){
					sender.sendMessage("You do not have permission to execute this command");
					return true;
				}
				reload();
				sender.sendMessage(Utils.chat("&8[&cTopKills&8] &fPlugin Reloaded!"));
				return true;
			}	
			reload();
			sender.sendMessage(Utils.chat("&8[&cTopKills&8] &fPlugin Reloaded!"));
			return true;
		}
	          if(args[0].toLowerCase().equals("monthly")){
	        	  // The Enabled flag is read fresh on each call, so it follows the config as of
	        	  // the last reload rather than the value read at startup.
	        	  boolean m = plugin.getConfig().getConfigurationSection("Tables.MonthlyTable").getBoolean("Enabled");          
	        	  if(m){
	        	         monthly(sender);
	        	         return true;
	        	  }
	        	  else{
	        		 sender.sendMessage(Utils.chat("&8[&cTopKills&8] &c&lError! &cMonthly table is disabled! Check config.yml to change!")); 
	        	  }
	          }
	          else if(args[0].toLowerCase().equals("weekly")){
	        	  boolean w = plugin.getConfig().getConfigurationSection("Tables.WeeklyTable").getBoolean("Enabled");
	              if(w){
	                    weekly(sender);
	                    return true;
	              }
	              else{
		                  sender.sendMessage(Utils.chat("&8[&cTopKills&8] &c&lError! &cWeekly table is disabled! Check config.yml to change!"));
	              }
	          }
	          // Reached for an unknown subcommand and when the requested table is disabled;
	          // returning false lets Bukkit send the command's usage text, after the error message
	          // in the disabled case.
	          return false;
	}
}
