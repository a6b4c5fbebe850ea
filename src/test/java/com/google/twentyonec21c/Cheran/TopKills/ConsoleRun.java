package com.google.twentyonec21c.Cheran.TopKills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Test helper: the console server started in a JVM of its own, in a folder of its own, as a server
 * owner starts it, with lines typed at its console; and the tables it writes, read back.
 */
class ConsoleRun {
	private final Process process;
	private final BufferedReader out;
	private final StringBuilder printed = new StringBuilder();

	/** Starts the console server in dir, under faketime at fakeTime when it is not null, and waits until it is up. */
	ConsoleRun(Path dir, String fakeTime) throws IOException {
		List<String> command = new ArrayList<>();
		if (fakeTime != null) {
			command.addAll(List.of("faketime", "-f", "@" + fakeTime));
		}
		command.addAll(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "console.ConsoleServer"));
		process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("Done")) {
			printed.append(line).append('\n');
		}
	}

	/** Types the lines, then ends the input; returns all the server printed. */
	String type(String... lines) throws Exception {
		try (Writer in = process.outputWriter(StandardCharsets.UTF_8)) {
			in.write(String.join("\n", lines) + "\n");
		}
		String line;
		while ((line = out.readLine()) != null) {
			printed.append(line).append('\n');
		}
		process.waitFor();
		return printed.toString();
	}

	/** Starts the console server in dir, types the lines and returns all it printed. */
	static String run(Path dir, String... lines) throws Exception {
		return new ConsoleRun(dir, null).type(lines);
	}

	/** Sets a value in dir's plugins/TopKills/config.yml, written from the plugin's defaults when absent. */
	static void setConfig(Path dir, String path, Object value) {
		JavaPlugin plugin = plugin(dir);
		plugin.saveDefaultConfig();
		plugin.getConfig().set(path, value);
		plugin.saveConfig();
	}

	static ConfigurationSection config(Path dir) {
		return plugin(dir).getConfig();
	}

	/** A plugin with dir's data folder, so that the config is read and written as the server's plugin does it. */
	private static JavaPlugin plugin(Path dir) {
		JavaPlugin plugin = new JavaPlugin() {
		};
		plugin.init(dir.resolve("plugins/TopKills").toFile(), List.of());
		return plugin;
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/topkills", "topkills", "topkills");
	}

	/** Runs SQL of the test's own, such as dropping both tables before a start. */
	static void sql(String... statements) throws SQLException {
		try (Connection con = connect(); Statement stmt = con.createStatement()) {
			for (String sql : statements) {
				stmt.executeUpdate(sql);
			}
		}
	}

	static void dropTables() throws SQLException {
		sql("DROP TABLE IF EXISTS monthly_top_kills", "DROP TABLE IF EXISTS weekly_top_kills");
	}

	/** The table's rows as "ID Username Kills" by ID, or null when the table does not exist. */
	static List<String> rows(String table) throws SQLException {
		try (Connection con = connect(); Statement stmt = con.createStatement()) {
			if (!con.getMetaData().getTables("topkills", null, table, null).next()) {
				return null;
			}
			List<String> rows = new ArrayList<>();
			ResultSet rs = stmt.executeQuery("SELECT ID, Username, Kills FROM " + table + " ORDER BY ID");
			while (rs.next()) {
				rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getInt(3));
			}
			return rows;
		}
	}
}
