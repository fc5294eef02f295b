// Stand-in for Minecraft's SoundInstance (net.minecraft), written from this project's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance { ResourceLocation getLocation(); SoundSource getSource(); float getVolume(); float getPitch(); }
