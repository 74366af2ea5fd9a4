/*
 * Exception base for the language that stores a message key, format arguments and a line and
 * position. getLocalizedMessage and prettyPrint turn these into text by replacing each '€' in a
 * looked-up pattern with '%' before String.format.
 */
package com.dalreren.autokey.language.exceptions;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public class AutokeyException extends Exception {
	private static final class_5250 MESSAGE_TEXT = class_2561.method_43471("autokey.language.exception.at_pos");
	
	/**
	 * Both start at 0 and are printed by prettyPrint; RuntimeException.setLocation is the only
	 * code shown that sets them.
	 */
	protected int line;
	protected int position;
	@NotNull
	private final Object[] data;
	
	
	@NotNull
	public static String prettyPrint(@NotNull Exception exception) {
		String message = exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage();
		// Only AutokeyException instances get the second line with line and position; other
		// exceptions print just their class name and localized message.
		if (exception instanceof AutokeyException autokeyException)
			message += "\n" + String.format(MESSAGE_TEXT.getString().replace('€', '%'), autokeyException.line,
												autokeyException.position);
		return message;
	}
	
	
	public AutokeyException(@NotNull String message) {
		super(message);
		data = new Object[0];
	}
	
	public AutokeyException(@NotNull String message, @NotNull Object @NotNull ... data) {
		super(message);
		this.data = data;
	}
	
	
	@Override
	public String getLocalizedMessage() {
		// getMessage is used as the lookup key, not as shown text; a pattern such as "bad €d" with
		// data {3} becomes "bad 3".
		return String.format(class_2561.method_43471(getMessage()).getString().replace("€", "%"), data);
	}
	
}
