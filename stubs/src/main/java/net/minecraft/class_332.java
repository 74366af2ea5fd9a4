// Stand-in for Minecraft's DrawableHelper (class_332): draws texture regions and texts; each drawing is recorded in
// DRAW_LOG (the host has no window), which the launcher's @screen prints.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public static final List<String> DRAW_LOG = new ArrayList<>();

    /** drawTexture: region (u, v, width, height) of a textureWidth x textureHeight texture at (x, y) */
    public static void method_25290(class_4587 matrices, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        DRAW_LOG.add("texture " + RenderSystem.getShaderTexture(0) + " (" + textureWidth + "x" + textureHeight + ") u=" + (int) u + " v=" + (int) v
                + " " + width + "x" + height + " at " + x + "," + y);
    }

    /** drawTexture from a 256x256 texture */
    public void method_25302(class_4587 matrices, int x, int y, int u, int v, int width, int height) {
        method_25290(matrices, x, y, u, v, width, height, 256, 256);
    }

    /** drawTextWithShadow */
    public static void method_27535(class_4587 matrices, class_327 textRenderer, class_2561 text, int x, int y, int color) {
        // The color is ignored here, whereas Minecraft draws the text in it.
        DRAW_LOG.add("text \"" + text.getString() + "\" at " + x + "," + y);
    }
}
