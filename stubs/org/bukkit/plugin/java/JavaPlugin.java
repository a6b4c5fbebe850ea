package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API (stubs/): a plugin, with its config.yml in its data folder and
 * the commands its plugin.yml declares.
 */
public abstract class JavaPlugin {
	private File dataFolder;
	private List<PluginCommand> commands;
	private ConfigurationSection config;

	/** Called by the server before onEnable. */
	public void init(File dataFolder, List<PluginCommand> commands) {
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public ConfigurationSection getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Rereads config.yml from the data folder; empty when the file is absent. */
	@SuppressWarnings("unchecked")
	public void reloadConfig() {
		Map<String, Object> values = null;
		File file = configFile();
		if (file.exists()) {
			try (FileReader reader = new FileReader(file)) {
				values = new Yaml().load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		config = new ConfigurationSection(values == null ? new LinkedHashMap<>() : values);
	}

	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (FileWriter writer = new FileWriter(configFile())) {
			new Yaml(options).dump(getConfig().getValues(), writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the jar's config.yml into the data folder when the file is absent. */
	public void saveDefaultConfig() {
		File file = configFile();
		if (file.exists()) {
			return;
		}
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The command plugin.yml declares under this name, in any case, or null. */
	public PluginCommand getCommand(String name) {
		for (PluginCommand command : commands) {
			if (command.getName().equalsIgnoreCase(name)) {
				return command;
			}
		}
		return null;
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}
}
