/*
 * Screen that lists script files in a searchable panel of at most seven rows. The found-file list
 * and the search text are static, so a reopened menu keeps the previous filter. The constructor
 * filters the files before method_25426 builds the widgets, and refreshEntries turns the scroll
 * position into row widgets. Typing refilters through refreshSearchResults, the refresh button
 * rescans the files first, and the rows are rebuilt whenever the scroll percentage changes.
 */
package com.dalreren.autokey_core.gui;

import com.dalreren.autokey_core.entrypoints.Autokey;
import com.dalreren.autokey_core.file.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class MenuScreen extends class_437 {

	private static final class_2960 TEXTURE = new class_2960("autokey_core:textures/gui/menu.png");
	private static final class_2561 SEARCH_HINT_TEXT;


	private static final int BACKGROUND_WIDTH = 147;
	private static final int BACKGROUND_HEIGHT = 168;
	/**
	 * Vertical step between rows: row i sits at entryY + 19 * i.
	 */
	private static final int ENTRY_PADDING;
	private static final class_5250 SEARCH_FIELD_DEFAULT_TEXT;

	/**
	 * Shared across instances; holds the files whose lowercased name contains searchText.
	 */
	private static File[] foundFiles;
	/**
	 * Kept lowercased and trimmed by refreshSearchResults, which is the form the filters compare
	 * against.
	 */
	private static String searchText;

	static {
		SEARCH_HINT_TEXT = class_2561.method_43471("gui.autokey_core.menu.search_hint").method_27692(class_124.field_1056).method_27692(class_124.field_1080);
		SEARCH_FIELD_DEFAULT_TEXT = class_2561.method_43471("itemGroup.search");
		searchText = "";
		ENTRY_PADDING = 19;
	}

	/**
	 * Empty until refreshEntries runs, so clicks and rendering before then touch no rows.
	 */
	private MenuEntry[] menuEntries = new MenuEntry[0];
	/**
	 * While set, method_25400 ignores every character; each method_25404 call and each
	 * method_16803 call clears it.
	 */
	private boolean searching;
	private int x;
	private int y;
	private int entryX;
	private int entryY;
	private CustomButtonWidget openFolderButton;
	private CustomButtonWidget refreshSearchButton;
	private CustomButtonWidget resetSearchButton;
	private CustomHoldButtonWidget scrollButton;
	private class_342 searchField;

	public MenuScreen() {
		super(class_2561.method_43471("gui.autokey_core.menu_screen.title"));
		// Runs before method_25426, so it relies only on static state and needs no widgets.
		this.setupSearchResults();
	}

	protected void method_25426() {
		// Centres the panel: on a 427-wide screen, x = (427 - 147) / 2 = 140, and integer division
		// drops any odd half.
		x = (this.field_22789 - BACKGROUND_WIDTH) / 2;
		y = (this.field_22790 - BACKGROUND_HEIGHT) / 2;
		entryX = x + 10;
		entryY = y + 27;
		searchField = new class_342(class_310.method_1551().field_1772, x + 27, y + 13, 75, 14, SEARCH_FIELD_DEFAULT_TEXT);
		searchField.method_1880(50);
		searchField.method_1858(false);
		// Restores the static search text, so a reopened menu shows the earlier filter.
		searchField.method_1852(searchText);

		//(int x, int y, Identifier texture, int previousU, int previousV, int nextU, int nextV, int pressedDeltaXU, int pressedDeltaYV, int textureSize, PressRunnable pressAction)
		openFolderButton = new CustomButtonWidget(x + 123, y + 10, TEXTURE, 0, 168, 14, 168, -1, -1, 14, Autokey::openDirectory);
		refreshSearchButton = new CustomButtonWidget(x + 107, y + 10, TEXTURE, 0, 182, 14, 182, -1, -1, 14, this::reFetchSearchResults);
		resetSearchButton = new CustomButtonWidget(x + 11, y + 11, TEXTURE, 0, 196, 12, 196, -1, -1, 12, () -> {
			searchField.method_1852("");
			this.refreshSearchResults();
		});
		// Must exist before refreshEntries below, which reads and updates it.
		scrollButton = new CustomHoldButtonWidget(x + 130, y + 28, TEXTURE, 0, 208, 12, 208, 6, 15, BACKGROUND_HEIGHT - 39);
		this.refreshEntries();
	}

	/**
	 * Widgets are tried in a fixed order. Each one that declines is unfocused, and the first that
	 * accepts gets focus and ends the search. Widgets after it keep their focus state.
	 */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if(searchField.method_25402(mouseX, mouseY, button)) {
			searchField.method_25365(true);
			return true;
		} else
			searchField.method_25365(false);

		if(openFolderButton.method_25402(mouseX, mouseY, button)){
			openFolderButton.method_25365(true);
			return true;
		} else
			openFolderButton.method_25365(false);

		if(refreshSearchButton.method_25402(mouseX, mouseY, button)) {
			refreshSearchButton.method_25365(true);
			return true;
		} else
			refreshSearchButton.method_25365(false);

		if(resetSearchButton.method_25402(mouseX, mouseY, button)){
			resetSearchButton.method_25365(true);
			return true;
		} else
			resetSearchButton.method_25365(false);

		if(scrollButton.method_25402(mouseX, mouseY, button)){
			scrollButton.method_25365(true);
			return true;
		} else
			scrollButton.method_25365(false);
		for(MenuEntry entry : menuEntries)
			if(entry.method_25402(mouseX, mouseY, button)){
				entry.method_25365(true);
				return true;
			} else
				entry.method_25365(false);
		return false;
	}
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if(scrollButton.method_25406(mouseX, mouseY, button)){
			scrollButton.method_25365(true);
			return true;
		} else
			scrollButton.method_25365(false);
		return false;
	}
	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		if(scrollButton.mouseScrolled(mouseX, mouseY, amount)){
			scrollButton.method_25365(true);
			return true;
		} else
			scrollButton.method_25365(false);

		return false;
	}

	public boolean method_25400(char chr, int modifiers) {
		if (searching)
			return false;
		// Accepted characters refilter at once, so the results follow each keystroke.
		if (searchField.method_25400(chr, modifiers)) {
			refreshSearchResults();
			searchField.method_25365(true);
			return true;
		} else
			searchField.method_25365(false);
		return false;
	}
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Cleared on every key press before it may be set again below.
		searching = false;

		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			class_310.method_1551().method_1507(null);
			return true;
		}

		if(searchField.method_25404(keyCode, scanCode, modifiers)) {
			refreshSearchResults();
			searchField.method_25365(true);
			return true;
		}

		// While the field is focused and method_1885 returns true, the key is consumed, so it
		// cannot also reach the shortcut check below.
		if(searchField.method_25370() && searchField.method_1885()) {
			scrollButton.method_25365(false);
			return true;
		}

		scrollButton.method_25365(false);
		assert field_22787 != null;
		// This key focuses the field only when the field is unfocused; searching then makes
		// method_25400 skip characters until the next key event.
		if(field_22787.field_1690.field_1890.method_1417(keyCode, scanCode) && !searchField.method_25370()) {
			searching = true;
			searchField.method_25365(true);
			return true;
		}
		return false;
	}
	public boolean method_16803(int keyCode, int scanCode, int modifiers) {
		searching = false;
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_25420(context, mouseX, mouseY, delta);
		super.method_25394(context, mouseX, mouseY, delta);
		this.drawBackground(context);

		// The hint replaces the field only when the field is unfocused and empty; otherwise the
		// field draws its own text.
		if (!searchField.method_25370() && searchField.method_1882().isEmpty())
			context.method_27535(class_310.method_1551().field_1772, SEARCH_HINT_TEXT, x + 27, y + 13, -1);
		else
			searchField.method_25394(context, mouseX, mouseY, delta);

		openFolderButton.method_25394(context, mouseX, mouseY, delta);
		refreshSearchButton.method_25394(context, mouseX, mouseY, delta);
		resetSearchButton.method_25394(context, mouseX, mouseY, delta);
		scrollButton.method_25394(context, mouseX, mouseY, delta);

		// Rows are rebuilt after the scroll widget renders, so a drag updates the visible files in
		// the same frame.
		if (scrollButton.percentageChanged())
			this.refreshEntries();

		for (MenuEntry entry : menuEntries)
			entry.method_25394(context, mouseX, mouseY, delta);
	}

	private void drawBackground(@NotNull class_332 context) {
		context.method_25302(TEXTURE, x, y, 0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
	}

	/**
	 * An empty file list triggers one scan first; the filter reuses the static searchText, and an
	 * empty text matches every file.
	 */
	private void setupSearchResults(){
		if (File.getFiles().length == 0)
			File.updateFiles();

		File[] files = File
			.getFiles();

		foundFiles = Arrays
			.stream(files)
			.filter(f -> f.getName().toLowerCase(Locale.ROOT).contains(searchText))
			.toArray(File[]::new);
	}
	private void refreshSearchResults(){
		// Normalises the text once, so this filter and later menus compare lowercase, trimmed
		// strings.
		searchText = searchField.method_1882().toLowerCase(Locale.ROOT).trim();

		File[] files = File
			.getFiles();

		foundFiles = Arrays
			.stream(files)
			.filter(f -> f.getName().toLowerCase(Locale.ROOT).contains(searchText))
			.toArray(File[]::new);
		this.refreshEntries();
	}

	/**
	 * Rescans the files before refiltering, so newly added files appear.
	 */
	private void reFetchSearchResults(){
		File.updateFiles();
		this.refreshSearchResults();
	}

	private void refreshEntries(){
		ArrayList<MenuEntry> entries = new ArrayList<>();

		//the scroll range is the number of found files beyond the seven visible entries
		scrollButton.setScrollAmount(foundFiles.length - 7);

		// Up to seven rows fit; with seven or fewer files the scroll widget is disabled and reset,
		// and every file is shown from index 0.
		boolean needsScrolling = foundFiles.length > 7;

		scrollButton.enabled(needsScrolling);
		if(!needsScrolling)
			scrollButton.resetY();

		// The scroll percentage maps onto the hidden count: with 12 files at 0.5, start =
		// round(0.5 * 5) = 3, so files 3 to 9 are shown.
		int start = needsScrolling ? Math.round(scrollButton.getScrollPercentage() * (foundFiles.length - 7)) : 0;
		int visibleEntries = needsScrolling ? 7 : foundFiles.length;

		for (int i = 0; i < visibleEntries; i++)
			entries.add(new MenuEntry(entryX, entryY + ENTRY_PADDING * i, foundFiles[start + i]));

		// Replaces all rows at once, dropping the old entries and their focus state.
		menuEntries = entries.toArray(new MenuEntry[0]);

	}

}
