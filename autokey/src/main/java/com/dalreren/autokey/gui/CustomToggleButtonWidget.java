/*
 * Draws a 12 by 12 toggle button and flips its state on a left click inside it, passing the new
 * state to a ClickAction. The part of the shared texture that is drawn follows the state: hover
 * picks the column and toggled picks the row.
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

public class CustomToggleButtonWidget extends class_332 implements class_4068, class_364 {
    private final int x;
    private final int y;
    private static final class_2960 TEXTURE = new class_2960("autokey:textures/gui/toggle_button.png");
    private final ClickAction clickAction;
    private boolean toggled;

    public CustomToggleButtonWidget(int x, int y, boolean toggled, ClickAction clickAction) {
        this.x = x;
        this.y = y;
        this.clickAction = clickAction;
        this.toggled = toggled;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        // Offsets of 12 pick one cell, e.g. hovered and toggled draws the cell at 12, 12.
        int textureX = method_25405(mouseX, mouseY) ? 12 : 0;
        int textureY = toggled ? 12 : 0;

        method_25290(matrices, x, y, textureX, textureY, 12, 12, 36, 24);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 inside the box is handled: the state flips, clickAction gets the new value
        // and true is returned; otherwise false lets other widgets take the click.
        if (button == 0) {
            if (method_25405(mouseX, mouseY)) {
                class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
                this.toggled = !toggled;
                clickAction.click(this.toggled);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The box is half-open, e.g. with x 10 a mouseX of 21.9 hits and 22 misses.
        return mouseX >= x && mouseY >= y && mouseX < x + 12 && mouseY < y + 12;
    }

    /**
     * Changes the state without calling clickAction.
     */
    public void setToggled(boolean value) {
        this.toggled = value;
    }

    public interface ClickAction {
        // Simple lambda type
        void click(boolean toggled);
    }
}
