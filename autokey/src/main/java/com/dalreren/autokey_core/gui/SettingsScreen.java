/*
 * Builds and drives a settings panel for one File: save, load and compile buttons, text fields for
 * compiler, action number and chat prefix, and two toggles. Mouse and keyboard input go to the
 * widgets in a fixed order. Edits go straight into the file's property manager under the keys
 * compiler, actionKey, chatPrefix, chatSubscribed and onlyAllowClientMessages. Two refresh methods
 * check the compiler and action-number text after each edit. They swap each headline between
 * normal and warning text, enable or disable the compile button, and bind the file to an Autokey
 * action slot.
 */
package com.dalreren.autokey_core.gui;

import com.dalreren.autokey_core.entrypoints.Autokey;
import com.dalreren.autokey_core.file.CompilingState;
import com.dalreren.autokey_core.file.File;
import com.dalreren.autokey_core.language.Languages;
import com.dalreren.autokey_core.util.Feedback;
import com.dalreren.autokey_core.util.Numbers;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

/**
 * Every widget is created in the method_25426 override, so each widget field is null until it runs
 * and is replaced with a new instance each time it runs.
 */
public class SettingsScreen extends class_437 {

    /**
     * One texture supplies both the background, drawn from its origin, and the button images,
     * which each button constructor reads from other coordinates of the same sheet.
     */
    private static final class_2960 TEXTURE = new class_2960("autokey_core:textures/gui/settings.png");
    /**
     * Panel size in pixels; the method_25426 override centers the panel with these, and every
     * widget position is an offset from its corner.
     */
    private static final int BACKGROUND_WIDTH = 147;
    private static final int BACKGROUND_HEIGHT = 168;
    private static final class_2561 ON_CHAT_INPUT_BUTTON_NAME = class_2561
            .method_43471("gui.autokey_core.settings_screen.execute_on_message");
    private static final class_2561 ONLY_ALLOW_CLIENT_MESSAGES_NAME = class_2561
            .method_43471("gui.autokey_core.settings_screen.only_allow_client_messages");
    private static final class_5250 PROPERTY_SAVE_SUCCESS = class_2561
            .method_43471("gui.autokey_core.settings_screen.property_save_success");
    private static final class_5250 PROPERTY_LOAD_SUCCESS = class_2561
            .method_43471("gui.autokey_core.settings_screen.property_load_success");
    /**
     * Normal and warning headline pairs; the refresh methods pick one of each pair after checking
     * the field text.
     */
    private static final class_5250 ACTION_NUMBER_FIELD_NAME_NORMAL = class_2561
            .method_43471("gui.autokey_core.settings_screen.action_number_field_headline");
    private static final class_5250 ACTION_NUMBER_FIELD_NAME_WARNING = class_2561
            .method_43471("gui.autokey_core.settings_screen.action_number_field_headline_red");
    private static final class_5250 COMPILER_FIELD_NAME_NORMAL = class_2561
            .method_43471("gui.autokey_core.settings_screen.compiler_field_headline");
    private static final class_5250 COMPILER_FIELD_NAME_WARNING = class_2561
            .method_43471("gui.autokey_core.settings_screen.compiler_field_headline_red");

    /**
     * Computed once in the constructor; each render pass reuses it.
     */
    private final class_2561 fileName;
    private final File file;

    /**
     * Current headlines, null until the first refresh calls at the end of the method_25426
     * override assign them, which the render pass depends on.
     */
    private class_2561 compilerFieldName;
    private class_2561 actionNumberFieldName;
    /**
     * Top-left corner of the centered panel, recomputed on every run of the method_25426 override.
     */
    private int x;
    private int y;
    private class_342 compilerField;
    private class_342 actionNumberField;
    private class_342 prefixField;
    private CustomToggleButtonWidget onChatInputButton;
    private CustomToggleButtonWidget onlyAllowClientMessagesButton;
    private CustomButtonWidget saveButton;
    private CustomButtonWidget loadButton;
    private CustomButtonWidget compileButton;

    /**
     * The file stays fixed for the life of the screen, and every property read or write goes
     * through its property manager.
     */
    public SettingsScreen(@NotNull File file) {
        super(class_2561.method_43471("gui.autokey_core.settings_screen.title"));
        this.file = file;
        this.fileName = class_2561.method_43470("§l§n" + file.getName());
    }

    @Override
    protected void method_25426() {
        // Centers the panel, e.g. field_22789 = 427 gives x = (427 - 147) / 2 = 140, and
        // field_22790 = 480 gives y = (480 - 168) / 2 = 156.
        this.x = (this.field_22789 - SettingsScreen.BACKGROUND_WIDTH) / 2;
        this.y = (this.field_22790 - SettingsScreen.BACKGROUND_HEIGHT) / 2;
        this.saveButton = new CustomButtonWidget(
                this.x + 107,
                this.y + 12,
                SettingsScreen.TEXTURE,
                0,
                180,
                12,
                180,
                24,
                180,
                12,
                () -> {
                    // The success message is sent only when save returns true; a false result
                    // leaves the screen silent.
                    if (this.file.getPropertyManager().save())
                        Feedback.sendClientMessage(SettingsScreen.PROPERTY_SAVE_SUCCESS, this.file.getName());
                });
        this.loadButton = new CustomButtonWidget(
                this.x + 123,
                this.y + 12,
                SettingsScreen.TEXTURE,
                0,
                192,
                12,
                192,
                24,
                192,
                12,
                () -> {
                    // The number bound now, which the load replaces
                    String boundActionKey = this.file.getPropertyManager().getProperty("actionKey");
                    // A failed load returns before any field, toggle or slot is touched, so the
                    // current binding stays in place.
                    if (!this.file.getPropertyManager().load())
                        return;
                    // The fields are filled before the refresh calls below, because both refreshes
                    // read the field text. refreshActionNumberField reads "actionKey" as the
                    // bound number, so it is given the one bound before the load to release.
                    this.compilerField
                            .method_1852(this.file.getPropertyManager().getProperty("compiler"));
                    this.prefixField
                            .method_1852(this.file.getPropertyManager().getProperty("chatPrefix"));
                    this.actionNumberField
                            .method_1852(this.file.getPropertyManager().getProperty("actionKey"));
                    // The load put the new number into actionKey, but the refresh must read the
                    // old one to release its slot; it then stores the new number taken from the
                    // field. E.g. bound 2, loaded 5: slot index 1 is cleared, slot index 4 gets
                    // this file, and actionKey ends as 5.
                    this.file.getPropertyManager().setProperty("actionKey", boundActionKey);
                    this.onChatInputButton
                            .setToggled(Objects.equals(this.file.getPropertyManager().getProperty("chatSubscribed"), "true"));
                    this.onlyAllowClientMessagesButton
                            .setToggled(Objects.equals(
                                    this.file.getPropertyManager().getProperty("onlyAllowClientMessages"),
                                    "true"));
                    this.refreshCompilerResults();
                    this.refreshActionNumberField();
                    Feedback.sendClientMessage(SettingsScreen.PROPERTY_LOAD_SUCCESS, this.file.getName());
                });
        this.compilerField = new class_342(
                class_310.method_1551().field_1772,
                this.x + 13,
                this.y + 42,
                105,
                14,
                class_2561.method_43471("gui.autokey_core.settings_screen.compiler_field_name"));
        this.compilerField.method_1880(75);
        this.compilerField.method_1858(true);
        // Starts from the stored compiler, so the first refresh at the end of this method stores
        // the same value back, trimmed.
        this.compilerField.method_1852(this.file.getPropertyManager().getProperty("compiler"));
        // Clicking runs the file's compile directly; whether the button is enabled is decided only
        // in refreshCompilerResults.
        this.compileButton = new CustomButtonWidget(
                this.x + 123,
                this.y + 43,
                SettingsScreen.TEXTURE,
                0,
                168,
                12,
                168,
                24,
                168,
                12,
                file::compile);
        this.actionNumberField = new class_342(
                class_310.method_1551().field_1772,
                this.x + 13,
                this.y + 77,
                105,
                14,
                class_2561.method_43471("gui.autokey_core.settings_screen.action_number_field_name"));
        this.actionNumberField.method_1880(75);
        this.actionNumberField.method_1858(true);
        // Seeded from the stored actionKey, which the first refreshActionNumberField also reads as
        // the old number: for a stored 4 it clears slot index 3 and binds it to this file again.
        this.actionNumberField.method_1852(this.file.getPropertyManager().getProperty("actionKey"));
        // Narrower and shifted right because the chat toggle sits to its left on the same row, at
        // y + 113.
        this.prefixField = new class_342(
                class_310.method_1551().field_1772,
                this.x + 30,
                this.y + 112,
                88,
                14,
                class_2561.method_43471("gui.autokey_core.settings_screen.prefix_field_name"));
        this.prefixField.method_1880(75);
        this.prefixField.method_1858(true);
        this.prefixField.method_1852(this.file.getPropertyManager().getProperty("chatPrefix"));
        // Each toggle stores its state as "true" or "false" on change; the starting state counts
        // any stored value other than exactly "true", including null, as off.
        this.onChatInputButton = new CustomToggleButtonWidget(
                this.x + 13,
                this.y + 113,
                Objects.equals(this.file.getPropertyManager().getProperty("chatSubscribed"), "true"),
                value -> this.file.getPropertyManager().setProperty("chatSubscribed", String.valueOf(value)));
        this.onlyAllowClientMessagesButton = new CustomToggleButtonWidget(
                this.x + 13,
                this.y + 148,
                Objects.equals(this.file.getPropertyManager().getProperty("onlyAllowClientMessages"), "true"),
                value -> this.file.getPropertyManager().setProperty("onlyAllowClientMessages", String.valueOf(value)));
        // Registered before the first refresh so the file's UI manager can re-run the compiler
        // check from outside this screen.
        this.file.getUIManager().setSettingsScreenCallback(this::refreshCompilerResults);
        // These must come last: refreshCompilerResults enables or disables compileButton, and both
        // refreshes read field text, so every widget has to exist first.
        this.refreshCompilerResults();
        this.refreshActionNumberField();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets are tried in a fixed order; the first that accepts the click gets focus and ends
        // the search, and each widget tried before it loses focus. If none accepts, all eight are
        // unfocused and false is returned.
        if (this.actionNumberField.method_25402(mouseX, mouseY, button)) {
            this.actionNumberField.method_25365(true);
            return true;
        }
        this.actionNumberField.method_25365(false);
        if (this.compilerField.method_25402(mouseX, mouseY, button)) {
            this.compilerField.method_25365(true);
            return true;
        }
        this.compilerField.method_25365(false);
        if (this.prefixField.method_25402(mouseX, mouseY, button)) {
            this.prefixField.method_25365(true);
            return true;
        }
        this.prefixField.method_25365(false);
        if (this.compileButton.method_25402(mouseX, mouseY, button)) {
            this.compileButton.method_25365(true);
            return true;
        }
        this.compileButton.method_25365(false);
        if (this.saveButton.method_25402(mouseX, mouseY, button)) {
            this.saveButton.method_25365(true);
            return true;
        }
        this.saveButton.method_25365(false);
        if (this.loadButton.method_25402(mouseX, mouseY, button)) {
            this.loadButton.method_25365(true);
            return true;
        }
        this.loadButton.method_25365(false);
        if (this.onChatInputButton.method_25402(mouseX, mouseY, button)) {
            this.onChatInputButton.method_25365(true);
            return true;
        }
        this.onChatInputButton.method_25365(false);
        if (this.onlyAllowClientMessagesButton.method_25402(mouseX, mouseY, button)) {
            this.onlyAllowClientMessagesButton.method_25365(true);
            return true;
        }
        this.onlyAllowClientMessagesButton.method_25365(false);
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the first field that accepts them, and each acceptance runs that
        // field's follow-up: the compiler is checked again, the action number is rebound, or the
        // prefix is copied into chatPrefix.
        if (this.compilerField.method_25400(chr, modifiers)) {
            this.refreshCompilerResults();
            this.compilerField.method_25365(true);
            return true;
        }
        this.compilerField.method_25365(false);
        if (this.actionNumberField.method_25400(chr, modifiers)) {
            this.refreshActionNumberField();
            this.actionNumberField.method_25365(true);
            return true;
        }
        this.actionNumberField.method_25365(false);
        if (this.prefixField.method_25400(chr, modifiers)) {
            this.file.getPropertyManager().setProperty("chatPrefix", this.prefixField.method_1882());
            this.prefixField.method_25365(true);
            return true;
        }
        this.prefixField.method_25365(false);
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // A focused field claims the key even when it did not handle it, so the Escape check below
        // is reached only when none of the three fields is focused. A claimed key runs the same
        // follow-up as a typed character.
        if (this.compilerField.method_25404(keyCode, scanCode, modifiers) || this.compilerField.method_25370()) {
            this.refreshCompilerResults();
            this.compilerField.method_25365(true);
            return true;
        }
        this.compilerField.method_25365(false);
        if (this.actionNumberField.method_25404(keyCode, scanCode, modifiers) || this.actionNumberField.method_25370()) {
            this.refreshActionNumberField();
            this.actionNumberField.method_25365(true);
            return true;
        }
        this.actionNumberField.method_25365(false);
        if (this.prefixField.method_25404(keyCode, scanCode, modifiers) || this.prefixField.method_25370()) {
            this.file.getPropertyManager().setProperty("chatPrefix", this.prefixField.method_1882());
            this.prefixField.method_25365(true);
            return true;
        }
        this.prefixField.method_25365(false);
        // Escape returns to the menu screen
        if (keyCode == 256) {
            // Opens a new MenuScreen instance each time.
            class_310.method_1551().method_1507(new MenuScreen());
            return true;
        }
        return false;
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Follows the same routing and focus rules as method_25404 but runs no follow-up, so only
        // method_25404 and method_25400 keep the properties in step with the field text.
        if (this.compilerField.method_16803(keyCode, scanCode, modifiers) || this.compilerField.method_25370()) {
            this.compilerField.method_25365(true);
            return true;
        }
        this.compilerField.method_25365(false);
        if (this.actionNumberField.method_16803(keyCode, scanCode, modifiers) || this.actionNumberField.method_25370()) {
            this.actionNumberField.method_25365(true);
            return true;
        }
        this.actionNumberField.method_25365(false);
        if (this.prefixField.method_16803(keyCode, scanCode, modifiers) || this.prefixField.method_25370()) {
            this.prefixField.method_25365(true);
            return true;
        }
        this.prefixField.method_25365(false);
        return false;
    }

    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn back to front: the background and inherited drawing come first, then the panel
        // texture, so every label and widget below sits on top of the panel. Each headline sits a
        // fixed offset above its widget, e.g. the compiler headline at y + 30 over the field at y
        // + 42.
        this.method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        this.drawBackground(context);
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_27535(textRenderer, this.fileName, this.x + 13, this.y + 13, -1);
        this.saveButton.method_25394(context, mouseX, mouseY, delta);
        this.loadButton.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(textRenderer, this.compilerFieldName, this.x + 13, this.y + 30, -1);
        this.compilerField.method_25394(context, mouseX, mouseY, delta);
        this.compileButton.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(textRenderer, this.actionNumberFieldName, this.x + 13, this.y + 65, -1);
        this.actionNumberField.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(textRenderer, SettingsScreen.ON_CHAT_INPUT_BUTTON_NAME, this.x + 13, this.y + 100, -1);
        this.onChatInputButton.method_25394(context, mouseX, mouseY, delta);
        this.prefixField.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(textRenderer, SettingsScreen.ONLY_ALLOW_CLIENT_MESSAGES_NAME, this.x + 13, this.y + 135, -1);
        this.onlyAllowClientMessagesButton.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawBackground(@NotNull class_332 context) {
        // Copies a 147 by 168 region from the texture origin to the panel corner.
        context.method_25302(
                SettingsScreen.TEXTURE,
                this.x,
                this.y,
                0,
                0,
                SettingsScreen.BACKGROUND_WIDTH,
                SettingsScreen.BACKGROUND_HEIGHT);
    }

    /**
     * Releases the slot of the stored number, then binds the slot of the number in the field. Only
     * 1 to 9 count, and they map to slot indexes 0 to 8.
     */
    private void refreshActionNumberField() {
        Optional<Integer> oldNumber = Numbers.parseInt(this.file.getPropertyManager().getProperty("actionKey"));
        // Only an in-range stored number frees a slot; 0, which a failed parse stores, and numbers
        // from 10 up release nothing.
        if (oldNumber.isPresent() && oldNumber.get() < 10 && oldNumber.get() > 0)
            Autokey.setAction(oldNumber.get() - 1, null);
        // E.g. the text " 3 " is trimmed to "3" and binds slot index 2, while "12" or "abc" shows
        // the warning headline and binds nothing.
        Optional<Integer> id = Numbers.parseInt(this.actionNumberField.method_1882().trim());
        if (id.isPresent() && id.get() > 0 && id.get() < 10) {
            this.actionNumberFieldName = SettingsScreen.ACTION_NUMBER_FIELD_NAME_NORMAL;
            Autokey.setAction(id.get() - 1, this.file);
        } else {
            this.actionNumberFieldName = SettingsScreen.ACTION_NUMBER_FIELD_NAME_WARNING;
        }
        // Stores the parsed number even when it is out of range, and 0 when the parse yields
        // nothing: "12" stays 12 and "abc" becomes 0. The next call treats both as holding no
        // slot.
        this.file.getPropertyManager().setProperty("actionKey", String.valueOf(id.orElse(0)));
    }

    private void refreshCompilerResults() {
        // Stores the trimmed text first, valid or not, then accepts it only if it is one of the
        // file's languages and Languages reports a compiler for it.
        String compilerText = this.compilerField.method_1882().trim();
        this.file.getPropertyManager().setProperty("compiler", compilerText);
        if (Arrays.asList(this.file.getLanguages()).contains(compilerText)
                && Languages.hasCompiler(compilerText)) {
            this.compilerFieldName = SettingsScreen.COMPILER_FIELD_NAME_NORMAL;
            // While a compile is running, a valid name leaves the button as it is, so this refresh
            // never enables it during a compile.
            if (this.file.getStateManager().getCompilingState() != CompilingState.COMPILING)
                this.compileButton.enabled(true);
        } else {
            // An invalid name always disables the button, whatever the compiling state.
            this.compileButton.enabled(false);
            this.compilerFieldName = SettingsScreen.COMPILER_FIELD_NAME_WARNING;
        }
    }
}
