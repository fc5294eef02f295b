// Stand-in for Blaze3D's PoseStack (com.mojang), written from this project's callers: translation + scale only.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class PoseStack {
	/** The current transform: screen = offset + local * scale. */
	public static final class Pose {
		/**
		 * Offset and per-axis scale only, unlike Minecraft's Pose, which holds pose and normal
		 * matrices, so no rotation can be stored.
		 */
		public double x, y, z, scaleX = 1, scaleY = 1, scaleZ = 1;
		Pose copy() {
			Pose p = new Pose();
			p.x = x; p.y = y; p.z = z; p.scaleX = scaleX; p.scaleY = scaleY; p.scaleZ = scaleZ;
			return p;
		}
	}
	private final Deque<Pose> poses = new ArrayDeque<>();
	public PoseStack() { poses.push(new Pose()); }
	public void pushPose() { poses.push(last().copy()); }
	public void popPose() { if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow"); poses.pop(); }
	public Pose last() { return poses.peek(); }
	public void translate(double x, double y, double z) {
		Pose p = last();
		p.x += x * p.scaleX;
		p.y += y * p.scaleY;
		p.z += z * p.scaleZ;
	}
	public void translate(float x, float y, float z) { translate((double) x, (double) y, (double) z); }
	public void scale(float x, float y, float z) { Pose p = last(); p.scaleX *= x; p.scaleY *= y; p.scaleZ *= z; }
}
