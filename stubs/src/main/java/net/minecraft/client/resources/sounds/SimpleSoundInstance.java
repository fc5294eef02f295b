// Stand-in for Minecraft's SimpleSoundInstance (net.minecraft), written from this project's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;

public class SimpleSoundInstance implements SoundInstance {
	private final ResourceLocation location;
	private final SoundSource source;
	private final float volume, pitch;
	/**
	 * Keeps only location, source, volume and pitch. Minecraft's instance also holds a position,
	 * random source, looping and attenuation.
	 */
	public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch) {
		this.location = sound.getLocation();
		this.source = source;
		this.volume = volume;
		this.pitch = pitch;
	}
	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return forUI(sound, pitch, 0.25F); }
	public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return forUI(sound.value(), pitch); }
	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch);
	}
	public String toString() { return location + " (" + source + ", volume " + volume + ", pitch " + pitch + ")"; }
}
