/*
 * Subclass of AutokeyException that adds nothing; both constructors forward the key and arguments,
 * and line and position stay 0.
 */
package com.dalreren.autokey.language.exceptions;

import org.jetbrains.annotations.NotNull;

public class CompilerException extends AutokeyException {
	
	public CompilerException(@NotNull String message) {
		super(message);
	}
	
	public CompilerException(@NotNull String message, @NotNull Object @NotNull ... data) {
		super(message, data);
	}
	
}
