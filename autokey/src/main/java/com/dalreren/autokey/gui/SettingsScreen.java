/*
 * Lets the player edit one file's stored properties: a compiler name, an action number, a chat
 * prefix and two on/off switches. The init method centers a fixed-size panel, builds every widget
 * from the file's property manager, and then runs both refresh methods. Typed characters and key
 * presses go to the three fields in a fixed order, and the first field that takes the input
 * triggers its refresh. A refresh writes the field back into the properties at once, so they track
 * every edit. The action-number refresh frees the slot still named by the stored actionKey before
 * it binds a new one, which is why the load button puts the old number back before refreshing.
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
    // Textures
    private static final class_2960 TEXTURE = new class_2960("autokey:textures/gui/settings.png");

    // State
    private final class_2561 fileName;
    /**
     * Set only by refreshCompilerResults to the normal or the warning heading; it stays null until
     * init has run that refresh, and render draws it.
     */
    private class_2561 compilerFieldName;
    /**
     * Set only by refreshActionNumberField, which picks the warning heading whenever the field
     * does not hold 1 to 9.
     */
    private class_2561 actionNumberFieldName;

    // Predefined texts
    private static final class_2561 ON_CHAT_INPUT_BUTTON_NAME = class_2561.method_43471("gui.autokey.settings_screen.execute_on_message");
    private static final class_2561 ONLY_ALLOW_CLIENT_MESSAGES_NAME = class_2561.method_43471("gui.autokey.settings_screen.only_allow_client_messages");

    // File whose properties are edited
    private final File file;

    // Base coordinates
    private int x;
    /**
     * Top-left corner of the panel, recomputed on each init; every widget and text position is an
     * offset from x and y.
     */
    private int y;

    // Components
    private class_342 compilerField;
    /**
     * All components are created in init, so the input and render handlers assume init has already
     * run.
     */
    private class_342 actionNumberField;
    private class_342 prefixField;
    private CustomToggleButtonWidget onChatInputButton;
    private CustomToggleButtonWidget onlyAllowClientMessagesButton;
    private CustomButtonWidget saveButton;
    private CustomButtonWidget loadButton;
    private CustomButtonWidget compileButton;


    // Predefined texts with parameters
    private static final class_5250 PROPERTY_SAVE_SUCCESS = class_2561.method_43471("gui.autokey.settings_screen.property_save_success");
    private static final class_5250 PROPERTY_LOAD_SUCCESS = class_2561.method_43471("gui.autokey.settings_screen.property_load_success");


    // Predefined texts for states
    private static final class_5250 ACTION_NUMBER_FIELD_NAME_NORMAL = class_2561.method_43471("gui.autokey.settings_screen.action_number_field_headline");
    private static final class_5250 ACTION_NUMBER_FIELD_NAME_WARNING = class_2561.method_43471("gui.autokey.settings_screen.action_number_field_headline_red");
    private static final class_5250 COMPILER_FIELD_NAME_NORMAL = class_2561.method_43471("gui.autokey.settings_screen.compiler_field_headline");
    private static final class_5250 COMPILER_FIELD_NAME_WARNING = class_2561.method_43471("gui.autokey.settings_screen.compiler_field_headline_red");

    /**
     * Screen that shows the file properties
     * @param file file whose properties are shown
     */
    public SettingsScreen(@NotNull File file) {
        super(class_2561.method_43471("gui.autokey.settings_screen.title"));
        this.file = file;
        // Built once in the constructor, so a later rename of the file is not reflected while this
        // screen exists.
        fileName = class_2561.method_43470("§l§n" + file.getName());
    }

    @Override
    protected void method_25426() {
        // Centers the panel with integer division, e.g. a width of 428 gives (428 - 147) / 2 =
        // 140, and an odd remainder rounds down.
        x = (field_22789 - BACKGROUND_WIDTH) / 2;
        y = (field_22790 - BACKGROUND_HEIGHT) / 2;

        // save and load buttons
        saveButton = new CustomButtonWidget(x + 107, y + 12, TEXTURE, 0, 180, 12, 180, 24, 180, 12, () -> {
            // The confirmation is sent only when save returns true; a false result shows nothing.
            if (file.getPropertyManager().save()) {
                Feedback.sendClientMessage(PROPERTY_SAVE_SUCCESS, file.getName());
            }
        });

        loadButton = new CustomButtonWidget(x + 123, y + 12, TEXTURE, 0, 192, 12, 192, 24, 192, 12, () -> {
            // The number bound now, which the load replaces
            String boundActionKey = file.getPropertyManager().getProperty("actionKey");
            // A failed load returns before any widget or action binding is touched.
            if (!file.getPropertyManager().load()) {
                return;
            }
            // update all components
            compilerField.method_1852(file.getPropertyManager().getProperty("compiler"));
            prefixField.method_1852(file.getPropertyManager().getProperty("chatPrefix"));
            actionNumberField.method_1852(file.getPropertyManager().getProperty("actionKey"));
            // refreshActionNumberField releases the slot of the number it reads here
            file.getPropertyManager().setProperty("actionKey", boundActionKey);
            onChatInputButton.setToggled(Objects.equals(file.getPropertyManager().getProperty("chatSubscribed"), "true"));
            onlyAllowClientMessagesButton.setToggled(Objects.equals(file.getPropertyManager().getProperty("onlyAllowClientMessages"), "true"));
            // The refresh calls write the loaded field values back into the properties, release
            // the slot bound before the load and assign the loaded action slot.
            refreshCompilerResults();
            refreshActionNumberField();
            Feedback.sendClientMessage(PROPERTY_LOAD_SUCCESS, file.getName());
        });

        // compiler text field
        compilerField = new class_342(class_310.method_1551().field_1772, x + 13, y + 42, 105, 14,  class_2561.method_43471("gui.autokey.settings_screen.compiler_field_name"));
        compilerField.method_1880(75);
        compilerField.method_1858(true);
        compilerField.method_1852(file.getPropertyManager().getProperty("compiler"));
        // The enabled state of this button is set only by refreshCompilerResults, not here.
        compileButton = new CustomButtonWidget(x + 123, y + 43, TEXTURE, 0, 168, 12, 168, 24, 168, 12, file::compile);

        // action number field
        actionNumberField = new class_342(class_310.method_1551().field_1772, x + 13, y + 77, 105, 14, class_2561.method_43471("gui.autokey.settings_screen.action_number_field_name"));
        actionNumberField.method_1880(75);
        actionNumberField.method_1858(true);
        actionNumberField.method_1852(file.getPropertyManager().getProperty("actionKey"));

        // prefix field
        prefixField = new class_342(class_310.method_1551().field_1772, x + 30, y + 112, 88, 14, class_2561.method_43471("gui.autokey.settings_screen.prefix_field_name"));
        prefixField.method_1880(75);
        prefixField.method_1858(true);
        prefixField.method_1852(file.getPropertyManager().getProperty("chatPrefix"));

        // execute on message button
        onChatInputButton = new CustomToggleButtonWidget(x + 13, y + 113, Objects.equals(file.getPropertyManager().getProperty("chatSubscribed"), "true"), value -> file.getPropertyManager().setProperty("chatSubscribed", String.valueOf(value)));

        // only allow client messages button
        onlyAllowClientMessagesButton = new CustomToggleButtonWidget(x + 13, y + 148, Objects.equals(file.getPropertyManager().getProperty("onlyAllowClientMessages"), "true"), value -> file.getPropertyManager().setProperty("onlyAllowClientMessages", String.valueOf(value)));

        // Gives the file's UI manager a way to rerun refreshCompilerResults from outside this
        // screen.
        file.getUIManager().setSettingsScreenCallback(this::refreshCompilerResults);
        // Both refreshes must run before the first render so the two headings are non-null. At
        // this point the action refresh frees and rebinds the same stored number.
        refreshCompilerResults();
        refreshActionNumberField();
    }

    // background texture dimensions
    private static final int BACKGROUND_WIDTH = 147;
    private static final int BACKGROUND_HEIGHT = 168;

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The single | evaluates every widget even after one returns true, so each widget sees
        // every click; the inherited handler runs only when none of them accepted it.
        return actionNumberField.method_25402(mouseX, mouseY, button) |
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
        // Fields are tried in the order compiler, action number, prefix, and the first to accept
        // the character ends the search.
        if (compilerField.method_25400(chr, modifiers)) {
            refreshCompilerResults();
            return true;
        }
        if (actionNumberField.method_25400(chr, modifiers)) {
            refreshActionNumberField();
            return true;
        }
        if (prefixField.method_25400(chr, modifiers)) {
            // The prefix is stored untrimmed, unlike the compiler and action number, which are
            // trimmed before use.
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
        // Escape is checked only after all three fields decline the key. It opens a new MenuScreen
        // instead of passing the key to the inherited handler.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // return to the menu on escape key
            class_310.method_1551().method_1507(new MenuScreen());
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Same non-short-circuit pattern as the click handler, so every field gets the key
        // release.
        return compilerField.method_16803(keyCode, scanCode, modifiers) |
                actionNumberField.method_16803(keyCode, scanCode, modifiers) |
                prefixField.method_16803(keyCode, scanCode, modifiers) ||
                super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Drawing order matters because later draws cover earlier ones: the inherited rendering
        // first, then the panel texture, then the texts and widgets on top.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawBackground(matrices);

        class_327 textRenderer = class_310.method_1551().field_1772;
        // file name
        method_27535(matrices, textRenderer, fileName, x + 13, y + 13, -1);

        // save button
        saveButton.method_25394(matrices, mouseX, mouseY, delta);

        // load button
        loadButton.method_25394(matrices, mouseX, mouseY, delta);

        // compiler field name and field
        method_27535(matrices, textRenderer, compilerFieldName, x + 13, y + 30, -1);
        compilerField.method_25394(matrices, mouseX, mouseY, delta);

        // compile button
        compileButton.method_25394(matrices, mouseX, mouseY, delta);

        // action number field
        method_27535(matrices, textRenderer, actionNumberFieldName, x + 13, y + 65, -1);
        actionNumberField.method_25394(matrices, mouseX, mouseY, delta);

        // execute on message button
        method_27535(matrices, textRenderer, ON_CHAT_INPUT_BUTTON_NAME, x + 13, y + 100, -1);
        onChatInputButton.method_25394(matrices, mouseX, mouseY, delta);

        // prefix field
        prefixField.method_25394(matrices, mouseX, mouseY, delta);

        // only allow client messages button
        method_27535(matrices, textRenderer, ONLY_ALLOW_CLIENT_MESSAGES_NAME, x + 13, y + 135, -1);
        onlyAllowClientMessagesButton.method_25394(matrices, mouseX, mouseY, delta);
    }

    private void drawBackground(class_4587 matrices) {
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Draws the panel from the texture's top-left region; the buttons take their images from
        // other regions of the same texture.
        method_25302(matrices, x, y, 0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    /**
     * Update active action
     */
    private void refreshActionNumberField() {
        // disable previous active key
        Optional<Integer> oldNumber = Numbers.parseInt(file.getPropertyManager().getProperty("actionKey"));
        // Only 1 to 9 were ever bound, at slot number minus one; stored values such as 0 or 12 are
        // skipped.
        if (oldNumber.isPresent() && oldNumber.get() < 10 && oldNumber.get() > 0) {
            Autokey.setAction(oldNumber.get() - 1, null);
        }
        // enable current active key
        Optional<Integer> id = Numbers.parseInt(actionNumberField.method_1882().trim());
        // Example: the text " 7 " trims to 7, which binds this file to slot 6 and restores the
        // normal heading.
        if (id.isPresent() && id.get() > 0 && id.get() < 10) {
            actionNumberFieldName = ACTION_NUMBER_FIELD_NAME_NORMAL;
            Autokey.setAction(id.get() - 1, file);
        } else {
            actionNumberFieldName = ACTION_NUMBER_FIELD_NAME_WARNING;
        }
        // Unparsable text is stored as "0", so the next refresh frees nothing. A parsed but
        // out-of-range value such as 12 is stored as is and is also skipped next time.
        file.getPropertyManager().setProperty("actionKey", String.valueOf(id.orElse(0)));
    }

    /**
     * Update compiler results
     */
    private void refreshCompilerResults() {
        String compilerText = compilerField.method_1882().trim();
        // The trimmed text is stored even when it fails the check below.
        file.getPropertyManager().setProperty("compiler", compilerText);
        // Valid only when the text is one of the file's languages and Languages reports a compiler
        // for it.
        if (Arrays.asList(file.getLanguages()).contains(compilerText) && Languages.hasCompiler(compilerText)) {
            compilerFieldName = COMPILER_FIELD_NAME_NORMAL;
            // While the file is compiling, the button keeps its current state rather than being
            // re-enabled; an invalid name always disables it.
            if (file.getStateManager().getCompilingState() != CompilingState.COMPILING) {
                compileButton.enabled(true);
            }
        } else {
            compileButton.enabled(false);
            compilerFieldName = COMPILER_FIELD_NAME_WARNING;
        }
    }
}
