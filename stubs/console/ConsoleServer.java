/*
 * Enables the plugin that plugin.yml names and turns each console line into a command, an op grant
 * or a player death. A player exists from the first line that names them and is found by name.
 */
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Console server stand-in (stubs/): does a Bukkit server's part for the plugin whose plugin.yml is
 * on the classpath, and no more. It enables the plugin, then reads console lines until "stop" or
 * the end of input; see README.md for the lines it takes.
 */
public class ConsoleServer {
	private final List<PluginCommand> commands = new ArrayList<>();
	private final Map<String, ConsolePlayer> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer();
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.run(line.trim());
		}
	}

	/** Creates plugin.yml's main class, gives it its data folder, enables it and fires PluginEnableEvent. */
	@SuppressWarnings("unchecked")
	private void enable() throws Exception {
		Map<String, Object> description;
		try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			commands.add(new PluginCommand(entry.getKey(), aliases == null ? List.of() : (List<String>) aliases));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", name), commands);
		System.out.println("Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
		Bukkit.getPluginManager().callEvent(new PluginEnableEvent(plugin));
		System.out.println("Done; type stop to end");
	}

	private void run(String line) {
		if (line.isEmpty()) {
			return;
		}
		String[] words = line.split("\\s+");
		if (words[0].equals("as") && words.length > 2) {
			dispatch(player(words[1]), line.split("\\s+", 3)[2]);
		} else if (words[0].equals("op") && words.length == 2) {
			player(words[1]).op = true;
			System.out.println("Made " + words[1] + " a server operator");
		} else if (words[0].equals("kill") && (words.length == 2 || words.length == 3)) {
			ConsolePlayer victim = player(words[1]);
			victim.killer = words.length == 3 ? player(words[2]) : null;
			Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(victim));
		} else {
			dispatch(console, line);
		}
	}

	/** Runs a command plugin.yml declares, by name or alias in any case. */
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split("\\s+");
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		for (PluginCommand command : commands) {
			if (command.matches(label)) {
				try {
					command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					System.out.println("An internal error occurred while running " + line + ": " + e);
					e.printStackTrace();
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	private ConsolePlayer player(String name) {
		return players.computeIfAbsent(name, ConsolePlayer::new);
	}

	/** A player with the UUID an offline-mode server gives its name; it holds a permission only while op. */
	private static class ConsolePlayer implements Player {
		private final String name;
		private final UUID uuid;
		private boolean op;
		private Player killer;

		ConsolePlayer(String name) {
			this.name = name;
			this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return uuid;
		}

		public Player getKiller() {
			return killer;
		}

		/**
		 * Every permission follows op alone, unlike Bukkit, where non-ops also hold a permission
		 * whose default is true.
		 */
		public boolean hasPermission(String permission) {
			return op;
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}
	}
}
