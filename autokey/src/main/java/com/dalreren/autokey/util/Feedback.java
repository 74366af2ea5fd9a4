/*
 * Static helpers that deliver a message through the hud's method_1743().method_1812, taking either
 * a class_2561 or a plain string. Both kinds can be formatted with arguments after each '€'
 * becomes '%'. Every overload reads class_310.method_1551().field_1705 first; if it is null, it
 * logs an error with the message text and returns without showing anything.
 */
package com.dalreren.autokey.util;

import com.mojang.logging.LogUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public final class Feedback {
	/**
	 * Throwing here blocks instantiation even through reflection.
	 */
	private Feedback() { throw new IllegalStateException("Feedback cannot be instantiated"); }
	
	private static final Logger LOGGER = LogUtils.getLogger();
	
	public static void sendClientMessage(class_2561 message) {
		class_329 hud = class_310.method_1551().field_1705;
		// Without this check, the chained method_1743 call would throw a NullPointerException.
		if (hud == null) {
			LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message.getString());
			return;
		}
		hud.method_1743().method_1812(message);
	}
	
	public static void sendClientMessage(@NotNull class_2561 message, Object... args) {
		class_329 hud = class_310.method_1551().field_1705;
		if (hud == null) {
			LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message.getString());
			return;
		}
		// Formats the message's string, builds new text from it with method_43470, then applies
		// method_10866 of the original message through method_10862; "€d" with 5 yields "5".
		hud.method_1743().method_1812(
				class_2561.method_43470(String.format(message.getString().replace('€', '%'), args))
						.method_10862(message.method_10866()));
	}
	
	public static void sendClientMessage(String message) {
		class_329 hud = class_310.method_1551().field_1705;
		if (hud == null) {
			LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message);
			return;
		}
		// Unformatted variant: any '€' stays as written.
		hud.method_1743().method_1812(class_2561.method_43470(message));
	}
	
	public static void sendClientMessage(String message, Object... args) {
		class_329 hud = class_310.method_1551().field_1705;
		if (hud == null) {
			LOGGER.error("Could not send chat message because InGameHud is null.\nMessage: " + message);
			return;
		}
		// "Value: €s" with {"x"} gives "Value: x"; any '%' already in the message is also read as
		// a format specifier.
		hud.method_1743().method_1812(class_2561.method_43470(String.format(message.replace('€', '%'), args)));
	}
	
}
