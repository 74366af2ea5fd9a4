/*
 * Lists script files in a scrollable, searchable menu. The filter text and the filtered array are
 * static, so a new MenuScreen reopens with the last search and its results. The constructor
 * filters the known files, method_25426 lays out the widgets around the centred background, and
 * typing in the search field or pressing the refresh or reset button refilters the files and
 * rebuilds the entries. refreshEntries turns the scroll position into a window of at most seven
 * MenuEntry rows, and rendering rebuilds them whenever the scroll button reports a change.
 */
package com.dalreren.autokey.gui;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.file.File;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_757;

import org.lwjgl.glfw.GLFW;

public class MenuScreen extends class_437 {
    private static final class_2960 TEXTURE = new class_2960("autokey:textures/gui/menu.png");
    private static final class_2561 SEARCH_HINT_TEXT = class_2561.method_43471("gui.autokey.menu.search_hint").method_27692(class_124.field_1056).method_27692(class_124.field_1080);
    private static final int BACKGROUND_WIDTH = 147;
    private static final int BACKGROUND_HEIGHT = 168;
    private static final int ENTRY_PADDING = 19;
    private static final class_5250 SEARCH_FIELD_DEFAULT_TEXT = class_2561.method_43471("itemGroup.search");
    /**
     * Files whose lower-cased name contains searchText; shared by every instance.
     */
    private static File[] foundFiles;
    /**
     * Stored lower-cased and trimmed; an empty string matches every file.
     */
    private static String searchText = "";
    private CustomButtonWidget openFolderButton;
    private CustomButtonWidget refreshSearchButton;
    private CustomButtonWidget resetSearchButton;
    private CustomHoldButtonWidget scrollButton;
    private class_342 searchField;
    private MenuEntry[] menuEntries;
    /**
     * Set when the search key focuses the field, so the char event for that same key is dropped by
     * method_25400; key presses and releases clear it.
     */
    private boolean searching;
    private int x;
    private int y;
    private int entryX;
    private int entryY;

    public MenuScreen() {
        super(class_2561.method_43471("gui.autokey.menu_screen.title"));
        this.menuEntries = new MenuEntry[0];

        setupSearchResults();
    }

    @Override
    protected void method_25426() {
        // Offsets the 147 by 168 background by half the space left in field_22789 and field_22790,
        // e.g. 427 gives x = 140; entries start 10 to the right of it and 27 down.
        x = (this.field_22789 - BACKGROUND_WIDTH) / 2;
        y = (this.field_22790 - BACKGROUND_HEIGHT) / 2;
        entryX = this.x + 10;
        entryY = this.y + 27;

        searchField = new class_342(class_310.method_1551().field_1772, x + 27, y + 13, 75, 14, SEARCH_FIELD_DEFAULT_TEXT);
        searchField.method_1880(50);
        searchField.method_1858(false);
        // The rebuilt field starts with the stored search text, which matches the static results
        // already filtered.
        searchField.method_1852(searchText);

        openFolderButton = new CustomButtonWidget(x + 123, y + 10, TEXTURE, 0, 168, 14, 168, -1, -1, 14, Autokey::openDirectory);
        refreshSearchButton = new CustomButtonWidget(x + 107, y + 10, TEXTURE, 0, 182, 14, 182, -1, -1, 14, this::reFetchSearchResults);
        resetSearchButton = new CustomButtonWidget(x + 11, y + 11, TEXTURE, 0, 196, 12, 196, -1, -1, 12, () -> {
            searchField.method_1852("");
            refreshSearchResults();
        });
        scrollButton = new CustomHoldButtonWidget(x + 130, y + 28, TEXTURE, 0, 208, 12, 208, 6, 15, 129);
        // Entries are rebuilt only after scrollButton exists, since refreshEntries reads and sets
        // it.
        refreshEntries();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The || chain stops at the first widget that accepts the click, so overlapping widgets
        // are tried in this order, all before the entries.
        boolean buttons = searchField.method_25402(mouseX, mouseY, button)
                || openFolderButton.method_25402(mouseX, mouseY, button)
                || refreshSearchButton.method_25402(mouseX, mouseY, button)
                || resetSearchButton.method_25402(mouseX, mouseY, button)
                || scrollButton.method_25402(mouseX, mouseY, button);
        if (buttons) {
            return true;
        }

        for (MenuEntry entry : menuEntries) {
            if (entry.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean buttons = scrollButton.method_25406(mouseX, mouseY, button);
        if (buttons) {
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        boolean buttons = scrollButton.method_25401(mouseX, mouseY, amount);
        if (buttons) {
            return true;
        }

        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Drops the char that belongs to the key press that just focused the field.
        if (searching) {
            return false;
        }

        // Every accepted char refilters at once, so the results follow each keystroke.
        if (searchField.method_25400(chr, modifiers)) {
            refreshSearchResults();
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Each new key press clears the flag, so only the char right after the focusing key is
        // dropped.
        searching = false;

        if (searchField.method_25404(keyCode, scanCode, modifiers)) {
            refreshSearchResults();
            return true;
        }

        // While the field is focused and method_1885 is true, every key except Escape is consumed
        // here and never reaches the screen.
        if (searchField.method_25370()) {
            if (searchField.method_1885()) {
                if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
                    return true;
                }
            }
        }

        assert field_22787 != null;
        // When the key matches field_22787.field_1690.field_1890 and the field is unfocused, the
        // field is focused and the key is consumed instead of reaching the screen.
        if (field_22787.field_1690.field_1890.method_1417(keyCode, scanCode)) {
            if (!searchField.method_25370()) {
                searching = true;
                searchField.method_1876(true);
                return true;
            }
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        searching = false;
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The background texture is drawn after super, so it covers what super draws, and the
        // widgets drawn next sit on top of it.
        method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawBackground(matrices);

        // The field is drawn only when it is focused or holds text; otherwise SEARCH_HINT_TEXT
        // takes its place at the same position.
        if (!searchField.method_25370()) {
            if (searchField.method_1882().isEmpty()) {
                method_27535(matrices, class_310.method_1551().field_1772, SEARCH_HINT_TEXT, x + 27, y + 13, -1);
            } else {
                searchField.method_25394(matrices, mouseX, mouseY, delta);
            }
        } else {
            searchField.method_25394(matrices, mouseX, mouseY, delta);
        }

        openFolderButton.method_25394(matrices, mouseX, mouseY, delta);
        refreshSearchButton.method_25394(matrices, mouseX, mouseY, delta);
        resetSearchButton.method_25394(matrices, mouseX, mouseY, delta);
        scrollButton.method_25394(matrices, mouseX, mouseY, delta);

        // Entries are rebuilt during rendering, before they are drawn, whenever the scroll
        // position changed.
        if (scrollButton.percentageChanged()) {
            refreshEntries();
        }

        for (MenuEntry entry : menuEntries) {
            entry.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    private void drawBackground(class_4587 matrices) {
        RenderSystem.setShaderTexture(0, TEXTURE);
        method_25302(matrices, x, y, 0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    private void setupSearchResults() {
        // Files are scanned only when none are known yet, so opening the menu reuses an earlier
        // scan.
        if (File.getFiles().length == 0) {
            File.updateFiles();
        }
        File[] files = File.getFiles();
        foundFiles = Arrays.stream(files)
                .filter(f -> f.getName().toLowerCase(Locale.ROOT).contains(searchText))
                .toArray(File[]::new);
    }

    private void refreshSearchResults() {
        // Lower-casing both sides makes the match case-insensitive, e.g. a search for Farm finds
        // autofarm.
        searchText = searchField.method_1882().toLowerCase(Locale.ROOT).trim();

        // Only the cached file list is filtered; reFetchSearchResults rescans the files first.
        File[] files = File.getFiles();
        foundFiles = Arrays.stream(files)
                .filter(f -> f.getName().toLowerCase(Locale.ROOT).contains(searchText))
                .toArray(File[]::new);

        refreshEntries();
    }

    private void reFetchSearchResults() {
        File.updateFiles();
        refreshSearchResults();
    }

    private void refreshEntries() {
        ArrayList<MenuEntry> entries = new ArrayList<>();

        // Scrolling is enabled only above seven files; otherwise the button is reset and every
        // file is shown.
        scrollButton.setScrollAmount(foundFiles.length - 7);
        boolean needsScrolling = foundFiles.length > 7;
        scrollButton.enabled(needsScrolling);
        if (!needsScrolling) {
            scrollButton.resetY();
        }
        // The scroll percentage picks the first visible file, e.g. 12 files at 0.5 give round(2.5)
        // = 3, so files 3 to 9 are shown.
        int start = needsScrolling ? Math.round(scrollButton.getScrollPercentage() * (foundFiles.length - 7)) : 0;
        int visibleEntries = needsScrolling ? 7 : foundFiles.length;
        for (int i = 0; i < visibleEntries; i++) {
            // Rows are stacked ENTRY_PADDING (19) pixels apart, starting from entryY.
            entries.add(new MenuEntry(entryX, entryY + ENTRY_PADDING * i, foundFiles[start + i]));
        }

        menuEntries = entries.toArray(new MenuEntry[0]);
    }
}
