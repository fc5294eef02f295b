// Stand-in for Minecraft's SoundInstance (net.minecraft), written from this project's callers.
package net.minecraft.client.resources.sounds;


public interface SoundInstance { }
