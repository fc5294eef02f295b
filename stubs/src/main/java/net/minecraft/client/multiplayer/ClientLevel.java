// Stand-in for Minecraft's ClientLevel (net.minecraft), written from this project's callers.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level { public ClientLevel() { super(true); } }
