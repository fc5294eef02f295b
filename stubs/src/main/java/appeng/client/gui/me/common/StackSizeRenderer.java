// Stand-in for AE2's StackSizeRenderer (appeng.client.gui.me.common), written from this project's callers.
package appeng.client.gui.me.common;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Draws a small amount label at the bottom right of a 16x16 slot at (xPos, yPos). */
public class StackSizeRenderer {
    public static void renderSizeLabel(GuiGraphics guiGraphics, Font font, float xPos, float yPos, String text,
            boolean largeFonts) {
        float scale = largeFonts ? 0.85f : 0.666f;
        int offset = largeFonts ? 0 : -1;
        int x = (int) ((xPos + offset + 16.0f + 2.0f - font.width(text) * scale) / scale);
        int y = (int) ((yPos + offset + 16.0f - 5.0f * scale) / scale);
        var pose = guiGraphics.pose();
        pose.pushPose();
        pose.translate(0, 0, 200);
        pose.scale(scale, scale, scale);
        guiGraphics.drawString(font, text, x + 1, y + 1, 0x413f54, false);
        guiGraphics.drawString(font, text, x, y, 0xffffff, false);
        pose.popPose();
    }
}
