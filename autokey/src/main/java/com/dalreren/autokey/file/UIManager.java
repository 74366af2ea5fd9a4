/*
 * Holds two optional callbacks and runs each one only while its matching screen is shown, so a
 * file's update reaches the menu or settings screen only when that screen is open.
 */
package com.dalreren.autokey.file;

import com.dalreren.autokey.gui.MenuScreen;
import com.dalreren.autokey.gui.SettingsScreen;

import net.minecraft.class_310;

public final class UIManager {
    private Runnable menuEntryCallback;
    private Runnable settingsScreenCallback;

    public void setMenuEntryCallback(Runnable menuEntryCallback) {
        this.menuEntryCallback = menuEntryCallback;
    }

    void invokeMenuEntryCallback() {
        if (menuEntryCallback == null) {
            return;
        }

        // The callback is skipped unless class_310.method_1551().field_1755 holds a MenuScreen; a
        // null callback is skipped before that check.
        if (!(class_310.method_1551().field_1755 instanceof MenuScreen)) {
            return;
        }

        menuEntryCallback.run();
    }

    public void setSettingsScreenCallback(Runnable callback) {
        this.settingsScreenCallback = callback;
    }

    void invokeSettingsScreenCallback() {
        if (settingsScreenCallback == null) {
            return;
        }

        if (!(class_310.method_1551().field_1755 instanceof SettingsScreen)) {
            return;
        }

        settingsScreenCallback.run();
    }
}
