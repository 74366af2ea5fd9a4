/*
 * Shows text through a hud object and logs the cases where that cannot happen, using static
 * helpers only. Each sendClientMessage overload first reads hud from
 * class_310.method_1551().field_1705. If hud is null, the overload logs an error and returns an
 * error string built from the unformatted message. Otherwise it passes a text component to
 * hud.method_1743().method_1812 and returns the text it showed. The sendClientErrorMessage
 * overloads reuse those paths and log the returned text together with the throwable.
 */
package com.dalreren.autokey_core.util;

import com.mojang.logging.LogUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public final class Feedback {
    private static final String INGAME_HUD_NULL = "Could not send chat message because InGameHud is null.\nMessage: ";
    private static final Logger LOGGER = LogUtils.getLogger();

    private Feedback() {
        throw new IllegalStateException("Feedback cannot be instantiated");
    }

    /**
     * Shows the component unchanged and returns its plain string, or returns the logged error text
     * when hud is null; callers can only tell the two apart by the error prefix.
     */
    public static String sendClientMessage(class_2561 message) {
        class_329 hud = class_310.method_1551().field_1705;
        if (hud == null) {
            String error = INGAME_HUD_NULL + message.getString();
            LOGGER.error(error);
            return error;
        }

        hud.method_1743().method_1812(message);
        return message.getString();
    }

    public static String sendClientMessage(@NotNull class_2561 message, Object... args) {
        class_329 hud = class_310.method_1551().field_1705;
        if (hud == null) {
            // The null check runs before formatting, so this error keeps the raw string with its
            // '€' markers and never reaches String.format.
            String error = INGAME_HUD_NULL + message.getString();
            LOGGER.error(error);
            return error;
        }

        // '€' stands in for '%' as the format specifier marker
        String text = String.format(message.getString().replace('€', '%'), args);
        // A new literal component is built from the formatted text, and only the result of
        // message.method_10866() is carried over onto it through method_10862.
        hud.method_1743().method_1812(class_2561.method_43470(text).method_10862(message.method_10866()));
        return text;
    }



    @NotNull public static String sendClientMessage(String message) {
        class_329 hud = class_310.method_1551().field_1705;
        if (hud == null) {
            String error = INGAME_HUD_NULL + message;
            LOGGER.error(error);
            return error;
        }

        hud.method_1743().method_1812(class_2561.method_43470(message));
        return message;
    }

    @NotNull public static String sendClientMessage(String message, Object... args) {
        class_329 hud = class_310.method_1551().field_1705;
        if (hud == null) {
            String error = INGAME_HUD_NULL + message;
            LOGGER.error(error);
            return error;
        }

        // '€' stands in for '%' as the format specifier marker
        String text = String.format(message.replace('€', '%'), args);
        hud.method_1743().method_1812(class_2561.method_43470(text));
        return text;
    }

    /**
     * When hud is null the failure is logged twice: once inside sendClientMessage without the
     * throwable, and again here with it.
     */
    public static void sendClientErrorMessage(String message, Throwable throwable) {
        String text = sendClientMessage(message);
        LOGGER.error(text, throwable);
    }
    public static void sendClientErrorMessage(String message, Throwable throwable, Object... args) {
        String text = sendClientMessage(message, args);
        LOGGER.error(text, throwable);
    }
    public static void sendClientErrorMessage(class_2561 message, Throwable throwable) {
        String text = sendClientMessage(message);
        LOGGER.error(text, throwable);
    }
    public static void sendClientErrorMessage(class_2561 message, Throwable throwable, Object... args) {
        String text = sendClientMessage(message, args);
        LOGGER.error(text, throwable);
    }
}
