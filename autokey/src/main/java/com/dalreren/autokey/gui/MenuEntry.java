/*
 * One menu row. Its run and cancel buttons share a position, and the cached state decides which of
 * them is drawn and receives clicks. The row registers refresh as the file's menu callback, so
 * each state change reads the execution state again and sets whether the run button is enabled.
 */
package com.dalreren.autokey.gui;

import com.dalreren.autokey.file.ExecutionState;
import com.dalreren.autokey.file.File;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;

/**
 * One row of the menu, 19 pixels high: the file name, a run button (a cancel button while the
 * script runs, disabled while it cannot run) and a settings button.
 */
public class MenuEntry extends class_332 implements class_4068, class_364 {
    private static final class_2960 TEXTURE = new class_2960("autokey:textures/gui/menu.png");
    private final int x;
    private final int y;
    private final File file;
    private final class_2561 name;
    private final CustomButtonWidget runButton;
    private final CustomButtonWidget cancelButton;
    private final CustomButtonWidget settingsButton;
    /**
     * Updated only by refresh. Render and click use this cached value instead of asking the file
     * each frame.
     */
    private ExecutionState state;

    public MenuEntry(int x, int y, File file) {
        this.x = x;
        this.y = y;
        this.file = file;
        this.name = class_2561.method_43470(file.getName());

        // Runs the script without silence and without an environment.
        runButton = new CustomButtonWidget(x + 88, y + 3, TEXTURE, 28, 168, 40, 168, 52, 168, 12, () -> file.getExecutionManager().execute(false, null));
        // The disabled coordinates are -1 because this button is never disabled.
        cancelButton = new CustomButtonWidget(x + 88, y + 3, TEXTURE, 28, 180, 40, 180, -1, -1, 12, () -> file.getExecutionManager().cancel());
        settingsButton = new CustomButtonWidget(x + 103, y + 3, TEXTURE, 64, 168, 76, 168, -1, -1, 12, () -> class_310.method_1551().method_1507(new SettingsScreen(file)));

        // The newest entry of a file takes over its callback.
        file.getUIManager().setMenuEntryCallback(this::refresh);
        // Reads the state once, so the row is correct before any change is reported.
        refresh();
    }

    /**
     * Reads the execution state again.
     */
    private void refresh() {
        state = file.getStateManager().getExecutionState();
        // The run button is enabled only for EXECUTABLE. It goes grey while compiling or when
        // there is no NAME.aasm.
        runButton.enabled(state == ExecutionState.EXECUTABLE);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        method_27535(matrices, class_310.method_1551().field_1772, name, x + 3, y + 6, -1);
        (state == ExecutionState.CANCELABLE ? cancelButton : runButton).method_25394(matrices, mouseX, mouseY, delta);
        settingsButton.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The settings button gets the click only when the run or cancel button did not take it.
        return (state == ExecutionState.CANCELABLE ? cancelButton : runButton).method_25402(mouseX, mouseY, button)
                || settingsButton.method_25402(mouseX, mouseY, button);
    }
}
