package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in: a YAML file's values by dotted path, read and written with SnakeYAML.
public class YamlConfiguration {
	final Map<String, Object> defaults = new LinkedHashMap<>();
	Map<String, Object> data;
	boolean copyDefaults;

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new FileReader(file)) {
			config.data = new Yaml().load(in);
		} catch (IOException e) {
		}
		if (config.data == null) {
			config.data = new LinkedHashMap<>();
		}
		return config;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		if (copyDefaults) {
			for (String path : defaults.keySet()) {
				String[] keys = path.split("\\.");
				Map<String, Object> section = data;
				for (int i = 0; i < keys.length - 1; i++) {
					section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
				}
				section.putIfAbsent(keys[keys.length - 1], defaults.get(path));
			}
		}
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(data, out);
		}
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	/**
	 * Values added with addDefault are not consulted here, unlike Bukkit, whose getters fall back
	 * to them. Here they reach data only through save.
	 */
	public boolean getBoolean(String path, boolean def) {
		Object value = data;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value instanceof Boolean ? (Boolean) value : def;
	}
}
