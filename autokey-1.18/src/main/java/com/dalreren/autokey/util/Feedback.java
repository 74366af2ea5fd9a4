/*
 * Static helpers that add a message to the chat of the HUD reached through
 * class_310.method_1551(). When that HUD is null, they log an error instead of sending. The four
 * overloads accept a ready text, a text template that is formatted and restyled, a raw String, or
 * a String template. Templates use '€' where String.format expects '%'.
 */
package com.dalreren.autokey.util;

import com.mojang.logging.LogUtils;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_329;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public final class Feedback {

    private Feedback() {
        // Throwing here stops instances from being created even through reflection.
        throw new IllegalStateException("Feedback cannot be instantiated");
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    public static void sendClientMessage(class_2561 message) {
        class_329 inGameHud = class_310.method_1551().field_1705;
        if (inGameHud == null) {
            LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message.getString());
            return;
        }
        inGameHud.method_1743().method_1812(message);
    }

    public static void sendClientMessage(@NotNull class_2561 message, Object... args) {
        class_329 inGameHud = class_310.method_1551().field_1705;
        if (inGameHud == null) {
            LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message.getString());
            return;
        }
        // The template is flattened with getString, formatted, then wrapped in new text carrying
        // the original's style, so a hover event set by AasmVM is kept. For example, "€s finished"
        // with "demo" gives "demo finished".
        inGameHud.method_1743().method_1812(new class_2585(String.format(message.getString().replace('€', '%'), args)).method_10862(message.method_10866()));
    }

    public static void sendClientMessage(String message) {
        class_329 inGameHud = class_310.method_1551().field_1705;
        if (inGameHud == null) {
            LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message);
            return;
        }
        inGameHud.method_1743().method_1812(new class_2585(message));
    }

    public static void sendClientMessage(String message, Object... args) {
        class_329 inGameHud = class_310.method_1551().field_1705;
        if (inGameHud == null) {
            LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message);
            return;
        }
        // Any literal '%' in message is also read as a format specifier, so it can throw if no
        // matching argument is given.
        inGameHud.method_1743().method_1812(new class_2585(String.format(message.replace('€', '%'), args)));
    }
}
