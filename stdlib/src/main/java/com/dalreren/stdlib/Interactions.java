package com.dalreren.stdlib;

import com.dalreren.autokey.language.KeyBindings;
import com.dalreren.autokey.language.exceptions.RuntimeException;
import com.dalreren.autokey.language.functions.LibraryBuilder;
import com.dalreren.stdlib.mixins.KeyBindingAccessor;

import net.minecraft.class_1661;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;

/**
 * This class exposes functions that directly interact with the player
 */
public final class Interactions {
    /**
     * Shared by every function that reads the client player, because that field can be null and
     * each of them reports it the same way.
     */
    private static final String MINECRAFT_PLAYER_NULL_MESSAGE = "autokey.library.std.interactions.player_null";

    private Interactions() {
        // Throwing here means even reflective construction fails; the class only holds static
        // setup.
        throw new IllegalStateException("Interactions cannot be instantiated");
    }

    /**
     * Defines a set of functions that directly interact with the player
     * @param builder The library builder which will receive these functions
     */
    public static void initialize(@NotNull LibraryBuilder builder) {
        // Sets a key. The given boolean indicates whether the key will be pressed or not
        builder.addNROverload("setKey", arguments -> {
            String name = (String) arguments[0];
            // Unboxing throws NullPointerException if the argument is null.
            boolean value = (Boolean) arguments[1];

            class_304 key = KeyBindings.getKeyBinding(name);
            if (key == null) {
                throw new RuntimeException("autokey.library.std.interactions.unknown_keybinding", name);
            }

            key.method_23481(value);
        }, String.class, Boolean.class);

        // Presses a key once
        builder.addNROverload("pressKey", arguments -> {
            String name = (String) arguments[0];

            class_304 key = KeyBindings.getKeyBinding(name);
            if (key == null) {
                throw new RuntimeException("autokey.library.std.interactions.unknown_keybinding", name);
            }

            // The cast assumes KeyBindingAccessor is mixed into class_304; otherwise it throws
            // ClassCastException.
            KeyBindingAccessor accessor = (KeyBindingAccessor) key;
            // Raising the pressed counter queues one press instead of holding the key down, so two
            // calls queue two presses.
            accessor.setTimesPressed(accessor.getTimesPressed() + 1);
        }, String.class);

        // Sets the current slot (meaning hotbar slot!)
        builder.addNROverload("slot", arguments -> {
            int slot = (Integer) arguments[0];
            // The range is checked before the player lookup, so a bad slot is reported even when
            // there is no player.
            if (!class_1661.method_7380(slot)) {
                throw new RuntimeException("autokey.library.std.interactions.slot_out_of_range", slot);
            }

            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                throw new RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
            }

            player.method_31548().field_7545 = slot;
        }, Integer.class);

        // Sets the player's yaw
        builder.addNROverload("setYaw", arguments -> {
            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                throw new RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
            }

            player.method_36456((Float) arguments[0]);
        }, Float.class);

        // Sets the player's pitch
        builder.addNROverload("setPitch", arguments -> {
            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                throw new RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
            }

            player.method_36457((Float) arguments[0]);
        }, Float.class);

        // Turns the aim lock on or off
        builder.addNROverload("setAimlock", arguments -> AimLock.setLocked((Boolean) arguments[0]), Boolean.class);

        // Sets the maximum game FPS limit between 10 and 260
        builder.addNROverload("setMaxFPS", arguments -> {
            int fps = (Integer) arguments[0];
            // Both bounds are inclusive: 10 and 260 are accepted, 9 and 261 are rejected.
            if (fps < 10 || fps > 260) {
                throw new RuntimeException("autokey.library.std.interactions.wrong_fps_amount");
            }

            class_310.method_1551().field_1690.field_1909 = fps;
        }, Integer.class);

        // Makes the player jump
        builder.addNROverload("jump", arguments -> {
            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                throw new RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
            }

            player.method_6043();
        });
    }
}
