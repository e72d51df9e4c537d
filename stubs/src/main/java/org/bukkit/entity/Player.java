// Stand-in for Bukkit's org.bukkit.entity.Player: a player online on the stand-in server.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {

	private final Set<String> permissions;
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>(); // effects held, by type
	public int position; // steps walked
	public boolean teleported; // set by teleport, read by the server after a move

	public Player(String name, Collection<String> permissions) {
		super(name);
		this.permissions = new HashSet<>(permissions);
	}

	/**
	 * Only the names given at join count here; Bukkit also grants op and default permissions.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		effects.put(effect.getType(), effect);
		System.out.println(getName() + " gets " + effect.getType());
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null) {
			System.out.println(getName() + " loses " + type);
		}
	}

	public boolean teleport(Player destination) {
		position = destination.position;
		teleported = true;
		return true;
	}

	public void kickPlayer(String reason) {
		System.out.println(getName() + " is kicked: " + reason);
		Bukkit.getServer().quit(this); // the player goes offline
	}
}
