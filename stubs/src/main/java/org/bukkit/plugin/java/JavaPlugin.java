// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

	public static File nextDataFolder; // set by the server just before it creates a plugin
	private final File dataFolder = nextDataFolder; // plugins/<name>/, known while the plugin is being constructed
	private FileConfiguration config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// Bukkit also takes defaults from the jar's config.yml, but this does not.
			config = new FileConfiguration(new File(dataFolder, "config.yml")); // loaded at the first call
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
