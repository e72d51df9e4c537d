// Stand-in for Bukkit's org.bukkit.event.player.PlayerChatTabCompleteEvent: a player tab-completes in chat.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerChatTabCompleteEvent extends Event {

	public PlayerChatTabCompleteEvent(Player player) {
		super(player);
	}
}
