// Stand-in for Bukkit's org.bukkit.command.CommandSender: a class here; the console is one, a player extends it.
package org.bukkit.command;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message); // what a sender is sent is printed with its name
	}
}
