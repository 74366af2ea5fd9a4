/*
 * Draws a square sprite picked by state and runs an action on a left click inside it. Rendering
 * checks disabled first, then hover, then normal. A click plays the UI click sound before the
 * action runs.
 */
package com.dalreren.autokey.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_757;

/**
 * A square button drawn from a 256x256 texture: a normal, a hover and a disabled sprite of the given
 * size. A disabled U or V of -1 means no disabled sprite, the normal one is drawn instead.
 */
public class CustomButtonWidget extends class_332 implements class_4068, class_364 {
    private final int x;
    private final int y;
    private final class_2960 texture;
    private final int u;
    private final int v;
    private final int hoverU;
    private final int hoverV;
    private final int disabledU;
    private final int disabledV;
    /**
     * Both the width and the height of the sprite and of the clickable area.
     */
    private final int size;
    private final Runnable action;
    /**
     * Only the draw and click checks read this flag. Changing it does not redraw anything by
     * itself.
     */
    private boolean enabled = true;

    public CustomButtonWidget(int x, int y, class_2960 texture, int u, int v, int hoverU, int hoverV, int disabledU, int disabledV, int size, Runnable action) {
        this.x = x;
        this.y = y;
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.hoverU = hoverU;
        this.hoverV = hoverV;
        this.disabledU = disabledU;
        this.disabledV = disabledV;
        this.size = size;
        this.action = action;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, texture);

        if (!enabled) {
            // Either coordinate being -1 counts as having no disabled sprite.
            if (disabledU == -1 || disabledV == -1) {
                method_25290(matrices, x, y, u, v, size, size, 256, 256);
            } else {
                method_25290(matrices, x, y, disabledU, disabledV, size, size, 256, 256);
            }
        } else if (method_25405(mouseX, mouseY)) {
            method_25290(matrices, x, y, hoverU, hoverV, size, size, 256, 256);
        } else {
            method_25290(matrices, x, y, u, v, size, size, 256, 256);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 on an enabled button runs the action.
        if (button == 0 && enabled && method_25405(mouseX, mouseY)) {
            // The sound plays before the action, so it is heard even when the action opens another
            // screen.
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
            action.run();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The bounds include the top-left edge and exclude the bottom-right edge. With x 88 and
        // size 12, mouse x 88 through 99 hits, and 100 misses.
        return mouseX >= x && mouseY >= y && mouseX < x + size && mouseY < y + size;
    }

    public void enabled(boolean enabled) {
        this.enabled = enabled;
    }
}
