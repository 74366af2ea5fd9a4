/*
 * Subclass of AutokeyException whose only addition is setLocation; files importing it get this
 * checked exception instead of java.lang.RuntimeException.
 */
package com.dalreren.autokey.language.exceptions;

import org.jetbrains.annotations.NotNull;

public class RuntimeException extends AutokeyException {
	
	public RuntimeException(@NotNull String message) {
		super(message);
	}
	
	public RuntimeException(@NotNull String message, @NotNull Object @NotNull ... data) {
		super(message, data);
	}
	
	
	/**
	 * Fills the inherited fields that prettyPrint reports.
	 */
	public void setLocation(int line, int position) {
		this.line     = line;
		this.position = position;
	}
	
}
