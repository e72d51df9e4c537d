// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType: the effect type Main.java uses.
package org.bukkit.potion;

public class PotionEffectType {

	public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public PotionEffect createEffect(int duration, int amplifier) {
		return new PotionEffect(this); // duration and amplifier are not modelled
	}

	@Override
	public String toString() {
		return name;
	}
}
