// Stand-in for Minecraft's SoundManager (net.minecraft), written from this project's callers: records what is played.
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	public final List<SoundInstance> played = new ArrayList<>();
	public void play(SoundInstance sound) { played.add(sound); }
	public void clear() { played.clear(); }
}
