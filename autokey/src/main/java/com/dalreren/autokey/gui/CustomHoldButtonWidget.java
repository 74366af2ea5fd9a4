package com.dalreren.autokey.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_757;

/**
 * A scroll bar: a width x height handle that moves down a track of trackLength pixels (the handle
 * included). It is held after a click on it and follows the mouse while held; the owner forwards
 * only clicks, releases, wheel and rendering, so the dragging happens in render.
 */
public class CustomHoldButtonWidget extends class_332 implements class_4068, class_364 {
    private final int x;
    private final int y;
    private final class_2960 texture;
    private final int u;
    private final int v;
    private final int hoverU;
    private final int hoverV;
    private final int width;
    private final int height;
    private final int trackLength;
    private int scrollAmount = 1;
    private float percentage;
    private boolean changed;
    private boolean enabled = true;
    private boolean held;
    private double grabOffset;

    public CustomHoldButtonWidget(int x, int y, class_2960 texture, int u, int v, int hoverU, int hoverV, int width, int height, int trackLength) {
        this.x = x;
        this.y = y;
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.hoverU = hoverU;
        this.hoverV = hoverV;
        this.width = width;
        this.height = height;
        this.trackLength = trackLength;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (held) {
            // Maps the handle top onto the travel of trackLength - height. With 129 and 15 that is
            // 114 pixels, so a handle top 57 below y gives 0.5.
            setPercentage((float) ((mouseY - grabOffset - y) / (trackLength - height)));
        }

        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, texture);

        // While held, the hover sprite stays even when the cursor leaves the handle.
        boolean hovered = enabled && (held || method_25405(mouseX, mouseY));
        method_25290(matrices, x, handleY(), hovered ? hoverU : u, hovered ? hoverV : v, width, height, 256, 256);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && enabled && method_25405(mouseX, mouseY)) {
            held = true;
            // The grabbed point stays under the cursor, so the handle does not jump to the mouse.
            grabOffset = mouseY - handleY();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only a release that ends a hold is consumed; other releases pass on.
        if (button == 0 && held) {
            held = false;
            return true;
        }
        return false;
    }

    /**
     * One step of the wheel moves by one of scrollAmount steps; up (positive) moves towards the top.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (!enabled) {
            return false;
        }
        // With scrollAmount 3, one wheel step of 1 moves the percentage by 1/3, down when amount
        // is negative.
        setPercentage((float) (percentage - amount / scrollAmount));
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        int handleY = handleY();
        return mouseX >= x && mouseY >= handleY && mouseX < x + width && mouseY < handleY + height;
    }

    /**
     * The number of steps the whole track stands for; values below 1 count as 1.
     */
    public void setScrollAmount(int scrollAmount) {
        this.scrollAmount = Math.max(1, scrollAmount);
    }

    /**
     * 0 at the top, 1 at the bottom.
     */
    public float getScrollPercentage() {
        return percentage;
    }

    /**
     * True once after each change of the percentage.
     */
    public boolean percentageChanged() {
        boolean result = changed;
        changed = false;
        return result;
    }

    public void enabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Dropping the hold stops a later render from dragging a disabled bar.
            held = false;
        }
    }

    /**
     * Moves the handle back to the top.
     */
    public void resetY() {
        setPercentage(0);
    }

    private void setPercentage(float value) {
        // The value is clamped to 0 to 1. changed is raised only on a real change, so resetY at
        // the top reports nothing.
        float clamped = Math.max(0, Math.min(1, value));
        if (clamped != percentage) {
            percentage = clamped;
            changed = true;
        }
    }

    private int handleY() {
        // For example, 0.5 on a 129 track with a 15 handle gives y + 57.
        return y + Math.round(percentage * (trackLength - height));
    }
}
