package com.google.twentyonec21c.Cheran.TopKills.metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the bStats metrics class (stubs/): it keeps the charts it is given and sends
 * nothing anywhere.
 */
public class Metrics {
	private final List<SimplePie> charts = new ArrayList<>();

	public Metrics(JavaPlugin plugin) {
	}

	public void addCustomChart(SimplePie chart) {
		charts.add(chart);
	}

	/** A pie chart with one value, read from callable. */
	public static class SimplePie {
		private final String chartId;
		private final Callable<String> callable;

		public SimplePie(String chartId, Callable<String> callable) {
			this.chartId = chartId;
			this.callable = callable;
		}
	}
}
