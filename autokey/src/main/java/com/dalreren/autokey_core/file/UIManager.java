/*
 * Holds two optional callbacks and runs each only when it is set and the screen in field_1755 is a
 * MenuScreen or a SettingsScreen respectively. The invoke methods are package-private, so only
 * this package can trigger them.
 */
package com.dalreren.autokey_core.file;

import com.dalreren.autokey_core.gui.MenuScreen;
import com.dalreren.autokey_core.gui.SettingsScreen;

import net.minecraft.class_310;

public final class UIManager {

	/**
	 * Null until set; setting again replaces the previous callback.
	 */
	private Runnable menuEntryCallback;
	private Runnable settingsScreenCallback;

	public void setMenuEntryCallback(Runnable callback) {
		this.menuEntryCallback = callback;
	}

	void invokeMenuEntryCallback() {
		if (menuEntryCallback != null)
			if(class_310.method_1551().field_1755 instanceof MenuScreen)
				menuEntryCallback.run();
	}

	public void setSettingsScreenCallback(Runnable callback) {
		this.settingsScreenCallback = callback;
	}

	void invokeSettingsScreenCallback() {
		if (settingsScreenCallback != null)
			if(class_310.method_1551().field_1755 instanceof SettingsScreen)
				settingsScreenCallback.run();
	}

}
