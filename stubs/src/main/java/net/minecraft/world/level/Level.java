// Stand-in for Minecraft's Level (net.minecraft), written from this project's callers: side flag, recorded sounds and entities.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class Level {
	public record Sound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}
	private final boolean clientSide;
	/** Every playSound call, in order. */
	public final List<Sound> sounds = new ArrayList<>();
	/** Entities added (dropped items). */
	public final List<Entity> entities = new ArrayList<>();
	public Level(boolean clientSide) { this.clientSide = clientSide; }
	public boolean isClientSide() { return clientSide; }
	public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
	}
	public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
	public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
}
