/*
 * Entry point run when the server enables the plugin. It registers a metrics instance with one
 * fixed pie-chart value, writes the default config.yml if none exists, and then reads the Enabled
 * flag of each table under Tables. For each enabled table it constructs that table's resetter,
 * enable and kill-listener classes, passing them the plugin. The command handler is built whether
 * or not either table is enabled.
 */
package com.google.twentyonec21c.Cheran.TopKills;

import com.google.twentyonec21c.Cheran.TopKills.commands.TopKills;
import com.google.twentyonec21c.Cheran.TopKills.enable.Monthly;
import com.google.twentyonec21c.Cheran.TopKills.enable.Weekly;
import com.google.twentyonec21c.Cheran.TopKills.kills.MonthlyKillListener;
import com.google.twentyonec21c.Cheran.TopKills.kills.WeeklyKillListener;
import com.google.twentyonec21c.Cheran.TopKills.metrics.Metrics;
import com.google.twentyonec21c.Cheran.TopKills.reseter.MonthlyReseter;
import com.google.twentyonec21c.Cheran.TopKills.reseter.WeeklyReseter;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public void onEnable(){
		Metrics metrics = new Metrics(this);
		metrics.addCustomChart(new Metrics.SimplePie("chart_id", () -> {
		    return "My value";
		}));
        // Must run before the getConfig reads below, so that a fresh install already has the
        // Tables sections to read.
        saveDefaultConfig();
        boolean m = getConfig().getConfigurationSection("Tables.MonthlyTable").getBoolean("Enabled");
        boolean w = getConfig().getConfigurationSection("Tables.WeeklyTable").getBoolean("Enabled");
        if(m){
	    	  System.out.println("[TopKills] Monthly Table is enabled in config.yml");
	    	  new MonthlyReseter(this);
	    	  new Monthly(this);
	           new MonthlyKillListener(this);
        }
        else{
        	  System.out.println("[TopKills] Monthly Table is disabled in config.yml");
        }
        if(w){
        	  System.out.println("[TopKills] Weekly Table is enabled in config.yml");
        	  new WeeklyReseter(this);
        	  new Weekly(this);
                   new WeeklyKillListener(this);
        }
        else{
        	  System.out.println("[TopKills] Weekly Table is disabled in config.yml");
        }
              new TopKills(this);
    }
}
