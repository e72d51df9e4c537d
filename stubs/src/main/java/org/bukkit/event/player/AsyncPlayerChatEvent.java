// Stand-in for Bukkit's org.bukkit.event.player.AsyncPlayerChatEvent: a player chats; fired before PlayerChatEvent.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Bukkit's AsyncPlayerChatEvent does not extend PlayerChatEvent, but this one does.
 */
public class AsyncPlayerChatEvent extends PlayerChatEvent {

	public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
		super(player, message, recipients);
	}
}
