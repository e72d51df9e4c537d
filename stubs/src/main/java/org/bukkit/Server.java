// Stand-in for Bukkit's org.bukkit.Server and for a Minecraft server: loads plugins by their plugin.yml, then
// reads typed lines (join, quit, a player's action, reload, stop, else a console command) and prints what happens.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> online = new LinkedHashMap<>(); // online players by lower-case name
	private final File folder; // working folder; plugin data goes under plugins/<name>/
	private final CommandSender console = new CommandSender("Console");
	private final List<ClassLoader> loaders = new ArrayList<>(); // where each plugin came from, for reload
	private final Map<String, JavaPlugin> commands = new HashMap<>(); // command name to its plugin
	private final Map<String, String> usages = new HashMap<>(); // command name to its usage in plugin.yml
	private PluginManager pluginManager = new PluginManager();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	//java -jar <this jar> <plugin jar>...
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.type(line.trim());
			} catch (Exception e) {
				e.printStackTrace(System.out); // a server logs the error and goes on
			}
		}
	}

	//reads plugin.yml, creates the main class, routes the commands it names and enables it
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin.nextDataFolder = new File(folder, "plugins/" + description.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), plugin);
			usages.put(command.getKey(), (String) command.getValue().get("usage"));
		}
		loaders.add(loader);
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name"));
	}

	public void type(String line) throws Exception {
		String[] words = line.split(" ");
		Player player = getPlayer(words[0]);
		if (words[0].equals("join")) {
			player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
			online.put(words[1].toLowerCase(), player);
			System.out.println(words[1] + " joined");
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("quit")) {
			quit(getPlayer(words[1]));
		} else if (words[0].equals("reload")) {
			List<ClassLoader> again = new ArrayList<>(loaders);
			loaders.clear();
			commands.clear();
			pluginManager = new PluginManager();
			for (ClassLoader loader : again) {
				load(loader);
			}
		} else if (player != null && words.length > 1) {
			act(player, words[1], line.substring(words[0].length() + 1));
		} else {
			dispatchCommand(console, line);
		}
	}

	//what a player does: rest is the line after the player's name
	private void act(Player player, String action, String rest) throws Exception {
		if (rest.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, rest);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				dispatchCommand(player, rest.substring(1));
			}
			return;
		}
		Event event;
		switch (action) {
		case "chat":
			String message = rest.substring(action.length()).trim();
			AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<>(online.values()));
			pluginManager.callEvent(async);
			PlayerChatEvent chat = new PlayerChatEvent(player, message, async.getRecipients());
			pluginManager.callEvent(chat);
			if (!async.isCancelled() && !chat.isCancelled()) {
				for (Player recipient : chat.getRecipients()) {
					recipient.sendMessage("<" + player.getName() + "> " + message);
				}
			}
			return;
		case "move":
			player.teleported = false;
			event = new PlayerMoveEvent(player);
			pluginManager.callEvent(event);
			if (!event.isCancelled() && !player.teleported) {
				player.position++; // one step on
			}
			System.out.println(player.getName() + " stands at " + player.position);
			return;
		case "place":
			event = new BlockPlaceEvent(player);
			break;
		case "break":
			event = new BlockBreakEvent(player);
			break;
		case "drop":
			event = new PlayerDropItemEvent(player);
			break;
		case "tab":
			event = new PlayerChatTabCompleteEvent(player);
			break;
		default:
			dispatchCommand(console, player.getName() + " " + rest);
			return;
		}
		pluginManager.callEvent(event);
		System.out.println(player.getName() + " " + action + (event.isCancelled() ? " did not go through" : " went through"));
	}

	public void quit(Player player) {
		if (online.values().remove(player)) {
			System.out.println(player.getName() + " left");
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Only the exact name matches here; Bukkit's getPlayer also accepts the start of a name.
	 */
	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	//runs a plugin's command; a line no plugin owns is shown as run by the console, not carried out
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			if (sender == console) {
				System.out.println("Console ran: " + line);
			} else {
				sender.sendMessage("Unknown command");
			}
			return false;
		}
		// The permission that plugin.yml gives a command is not checked here, unlike Bukkit.
		if (!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// Bukkit also puts the label in place of <command> and sends nothing when the usage is
			// empty.
			sender.sendMessage(usages.get(words[0].toLowerCase())); // as a server does when onCommand answers false
		}
		return true;
	}
}
