/*
 * Settings panel for one file: it lays out fields for the compiler, the action number and the chat
 * prefix, two toggles, and save, load and compile buttons, and every widget reads from and writes
 * to the file's property manager. method_25426 computes the panel origin, builds all widgets from
 * the stored properties and then runs both refresh methods. Keystrokes in the compiler and action
 * fields trigger refreshCompilerResults and refreshActionNumberField. These re-check the input,
 * update the headline and compile button, and bind the file to an Autokey action slot. Loading
 * replaces the properties and pushes them back into the widgets.
 */
package com.dalreren.autokey.gui;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.file.CompilingState;
import com.dalreren.autokey.file.File;
import com.dalreren.autokey.language.Languages;
import com.dalreren.autokey.util.Feedback;
import com.dalreren.autokey.util.Numbers;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_757;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class SettingsScreen extends class_437 {
    // background texture
    private static final class_2960 TEXTURE = new class_2960("autokey:textures/gui/settings.png");

    /**
     * Panel size in pixels, used to centre the panel and as the region drawBackground copies; for
     * a 427-pixel-wide screen, x = (427 - 147) / 2 = 140.
     */
    private static final int BACKGROUND_WIDTH = 147;
    private static final int BACKGROUND_HEIGHT = 168;

    /**
     * Built once in the constructor, prefixed with the bold and underline formatting codes, so a
     * rename is not reflected while this screen is open.
     */
    private final class_2561 fileName;
    /**
     * Each refresh method switches these headlines between the normal and the red warning text;
     * they stay null until method_25426 runs both refreshes.
     */
    private class_2561 compilerFieldName;
    private class_2561 actionNumberFieldName;

    private static final class_2561 ON_CHAT_INPUT_BUTTON_NAME = new class_2588("gui.autokey.settings_screen.execute_on_message");
    private static final class_2561 ONLY_ALLOW_CLIENT_MESSAGES_NAME = new class_2588("gui.autokey.settings_screen.only_allow_client_messages");

    private final File file;

    /**
     * Top-left corner of the centred panel, set in method_25426; every widget position and label
     * is an offset from it.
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

    private static final class_5250 PROPERTY_SAVE_SUCCESS = new class_2588("gui.autokey.settings_screen.property_save_success");
    private static final class_5250 PROPERTY_LOAD_SUCCESS = new class_2588("gui.autokey.settings_screen.property_load_success");

    private static final class_5250 ACTION_NUMBER_FIELD_NAME_NORMAL = new class_2588("gui.autokey.settings_screen.action_number_field_headline");
    private static final class_5250 ACTION_NUMBER_FIELD_NAME_WARNING = new class_2588("gui.autokey.settings_screen.action_number_field_headline_red");

    private static final class_5250 COMPILER_FIELD_NAME_NORMAL = new class_2588("gui.autokey.settings_screen.compiler_field_headline");
    private static final class_5250 COMPILER_FIELD_NAME_WARNING = new class_2588("gui.autokey.settings_screen.compiler_field_headline_red");

    public SettingsScreen(@NotNull File file) {
        super(new class_2588("gui.autokey.settings_screen.title"));

        this.file = file;
        fileName = new class_2585("§l§n" + file.getName());
    }

    /**
     * Widgets must exist before the two refresh calls at the end, because those calls read
     * compilerField and actionNumberField and enable or disable compileButton.
     */
    protected void method_25426() {
        x = (field_22789 - BACKGROUND_WIDTH) / 2;
        y = (field_22790 - BACKGROUND_HEIGHT) / 2;

        saveButton = new CustomButtonWidget(x + 107, y + 12, TEXTURE, 0, 180, 12, 180, 24, 180, 12, () -> {
            // A chat message is sent only when save() reports success; a failed save gives no
            // feedback from here.
            if (file.getPropertyManager().save()) {
                Feedback.sendClientMessage(PROPERTY_SAVE_SUCCESS, file.getName());
            }
        }) ;

        loadButton = new CustomButtonWidget(x + 123, y + 12, TEXTURE, 0, 192, 12, 192, 24, 192, 12, () -> {
            // The number bound now, which the load replaces
            String boundActionKey = file.getPropertyManager().getProperty("actionKey");
            // On a failed load the widgets and the bound slot are left as they were.
            if (!file.getPropertyManager().load()) return;

            compilerField.method_1852(file.getPropertyManager().getProperty("compiler"));
            prefixField.method_1852(file.getPropertyManager().getProperty("chatPrefix"));
            actionNumberField.method_1852(file.getPropertyManager().getProperty("actionKey"));
            // refreshActionNumberField releases the slot of the number it reads here
            file.getPropertyManager().setProperty("actionKey", boundActionKey);

            onChatInputButton.setToggled(Objects.equals(file.getPropertyManager().getProperty("chatSubscribed"), "true"));
            onlyAllowClientMessagesButton.setToggled(Objects.equals(file.getPropertyManager().getProperty("onlyAllowClientMessages"), "true"));

            // Both refreshes write the trimmed field texts back into the properties. For example,
            // with 5 bound and 3 loaded, the property is first set back to 5, then slot index 4 is
            // cleared, index 2 is bound to this file and "3" is stored.
            refreshCompilerResults();
            refreshActionNumberField();

            Feedback.sendClientMessage(PROPERTY_LOAD_SUCCESS, file.getName());
        });

        compilerField = new class_342(class_310.method_1551().field_1772, x + 13, y + 42, 105, 14, new class_2588("gui.autokey.settings_screen.compiler_field_name"));
        compilerField.method_1880(75);
        compilerField.method_1858(true);
        compilerField.method_1852(file.getPropertyManager().getProperty("compiler"));

        // Compiling runs through the file itself; whether the button is enabled is decided only by
        // refreshCompilerResults.
        compileButton = new CustomButtonWidget(x + 123, y + 43, TEXTURE, 0, 168, 12, 168, 24, 168, 12, file::compile);

        actionNumberField = new class_342(class_310.method_1551().field_1772, x + 13, y + 77, 105, 14, new class_2588("gui.autokey.settings_screen.action_number_field_name"));
        actionNumberField.method_1880(75);
        actionNumberField.method_1858(true);
        actionNumberField.method_1852(file.getPropertyManager().getProperty("actionKey"));

        prefixField = new class_342(class_310.method_1551().field_1772, x + 30, y + 112, 88, 14, new class_2588("gui.autokey.settings_screen.prefix_field_name"));
        prefixField.method_1880(75);
        prefixField.method_1858(true);
        prefixField.method_1852(file.getPropertyManager().getProperty("chatPrefix"));

        // Toggles store String.valueOf of their state, so the property holds "true" or "false",
        // and any other stored value is shown as off.
        onChatInputButton = new CustomToggleButtonWidget(x + 13, y + 113, Objects.equals(file.getPropertyManager().getProperty("chatSubscribed"), "true"), value -> file.getPropertyManager().setProperty("chatSubscribed", String.valueOf(value)));
        onlyAllowClientMessagesButton = new CustomToggleButtonWidget(x + 13, y + 148, Objects.equals(file.getPropertyManager().getProperty("onlyAllowClientMessages"), "true"), value -> file.getPropertyManager().setProperty("onlyAllowClientMessages", String.valueOf(value)));

        // Lets the file's UI manager rerun refreshCompilerResults, so the compile button and
        // headline can change without input reaching this screen.
        file.getUIManager().setSettingsScreenCallback(this::refreshCompilerResults);

        refreshCompilerResults();
        refreshActionNumberField();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The non-short-circuit | hands the click to every widget even after one accepts it; super
        // is asked only when none returned true.
        return  actionNumberField.method_25402(mouseX, mouseY, button) |
                compilerField.method_25402(mouseX, mouseY, button) |
                prefixField.method_25402(mouseX, mouseY, button) |
                compileButton.method_25402(mouseX, mouseY, button) |
                saveButton.method_25402(mouseX, mouseY, button) |
                loadButton.method_25402(mouseX, mouseY, button) |
                onChatInputButton.method_25402(mouseX, mouseY, button) |
                onlyAllowClientMessagesButton.method_25402(mouseX, mouseY, button) ||
                super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Fields are tried in order and the first to accept the character wins. Compiler and
        // action edits are re-checked at once, while a prefix edit is stored without any check.
        if (compilerField.method_25400(chr, modifiers)) {
            refreshCompilerResults();
            return true;
        }

        if (actionNumberField.method_25400(chr, modifiers)) {
            refreshActionNumberField();
            return true;
        }

        if (prefixField.method_25400(chr, modifiers)) {
            file.getPropertyManager().setProperty("chatPrefix", prefixField.method_1882());
            return true;
        }

        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (compilerField.method_25404(keyCode, scanCode, modifiers)) {
            refreshCompilerResults();
            return true;
        }

        if (actionNumberField.method_25404(keyCode, scanCode, modifiers)) {
            refreshActionNumberField();
            return true;
        }

        if (prefixField.method_25404(keyCode, scanCode, modifiers)) {
            file.getPropertyManager().setProperty("chatPrefix", prefixField.method_1882());
            return true;
        }

        // Escape is reached only when no field consumed the key, and it opens MenuScreen instead
        // of falling through to super.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            class_310.method_1551().method_1507(new MenuScreen());
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // As with clicks, | lets all three fields see the key release before super is considered.
        return compilerField.method_16803(keyCode, scanCode, modifiers) |
                actionNumberField.method_16803(keyCode, scanCode, modifiers) |
                prefixField.method_16803(keyCode, scanCode, modifiers) ||
                super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The shader and a white colour are set so the textured panel and sprites are drawn
        // unmodified.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The base screen is drawn before the panel, and the labels and widgets after it, so they
        // appear on top of the texture.
        method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawBackground(matrices);

        class_327 textRenderer = class_310.method_1551().field_1772;

        method_27535(matrices, textRenderer, fileName, x + 13, y + 13, 0xffffffff);

        saveButton.method_25394(matrices, mouseX, mouseY, delta);
        loadButton.method_25394(matrices, mouseX, mouseY, delta);

        method_27535(matrices, textRenderer, compilerFieldName, x + 13, y + 30, 0xffffffff);
        compilerField.method_25394(matrices, mouseX, mouseY, delta);
        compileButton.method_25394(matrices, mouseX, mouseY, delta);

        method_27535(matrices, textRenderer, actionNumberFieldName, x + 13, y + 65, 0xffffffff);
        actionNumberField.method_25394(matrices, mouseX, mouseY, delta);

        method_27535(matrices, textRenderer, ON_CHAT_INPUT_BUTTON_NAME, x + 13, y + 100, 0xffffffff);
        onChatInputButton.method_25394(matrices, mouseX, mouseY, delta);
        prefixField.method_25394(matrices, mouseX, mouseY, delta);

        method_27535(matrices, textRenderer, ONLY_ALLOW_CLIENT_MESSAGES_NAME, x + 13, y + 135, 0xffffffff);
        onlyAllowClientMessagesButton.method_25394(matrices, mouseX, mouseY, delta);
    }

    private void drawBackground(class_4587 matrices) {
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Copies the BACKGROUND_WIDTH by BACKGROUND_HEIGHT region from the texture origin to the
        // panel corner.
        method_25302(matrices, x, y, 0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    /**
     * Method to refresh the action number field text.
     */
    private void refreshActionNumberField() {
        // Action numbers 1 to 9 map to Autokey slot indices 0 to 8; the stored number is the slot
        // this file last claimed.
        Optional<Integer> oldNumber = Numbers.parseInt(file.getPropertyManager().getProperty("actionKey"));

        // The old slot is cleared before the new one is bound, so changing 3 to 5 does not leave
        // index 2 still set.
        if (oldNumber.isPresent() && oldNumber.get() < 10 && oldNumber.get() > 0) {
            Autokey.setAction(oldNumber.get() - 1, null);
        }

        // "  4 " trims and parses to 4, binding index 3 under the normal headline. Text such as
        // "0", "10", "abc" or "" gives the warning headline and binds nothing.
        Optional<Integer> id = Numbers.parseInt(actionNumberField.method_1882().trim());

        if (id.isPresent() && id.get() > 0 && id.get() < 10) {
            actionNumberFieldName = ACTION_NUMBER_FIELD_NAME_NORMAL;
            Autokey.setAction(id.get() - 1, file);
        } else {
            actionNumberFieldName = ACTION_NUMBER_FIELD_NAME_WARNING;
        }

        // Stores the parsed number, or 0 when parsing fails; "10" is stored although unbound, and
        // a stored 0 is outside 1 to 9, so the next call releases nothing.
        file.getPropertyManager().setProperty("actionKey", String.valueOf(id.orElse(0)));
    }

    /**
     * Method to refresh the compiler field.
     */
    private void refreshCompilerResults() {
        final String compilerText = compilerField.method_1882().trim();

        // The trimmed text is stored on every call, even when it fails the checks below.
        file.getPropertyManager().setProperty("compiler", compilerText);

        // The name must be one of the file's languages and Languages must also report a compiler
        // for it; failing either check disables compiling.
        if (!Arrays.asList(file.getLanguages()).contains(compilerText) || !Languages.hasCompiler(compilerText)) {
            compileButton.enabled(false);
            compilerFieldName = COMPILER_FIELD_NAME_WARNING;
        } else {
            compilerFieldName = COMPILER_FIELD_NAME_NORMAL;

            // During a compile the button is not re-enabled here, so a valid name leaves its
            // current state unchanged until compilation stops and this runs again.
            if (file.getStateManager().getCompilingState() != CompilingState.COMPILING) {
                compileButton.enabled(true);
            }
        }
    }
}
