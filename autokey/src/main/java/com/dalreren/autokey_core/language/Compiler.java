/*
 * Turns source read from a Scanner into a compiled String, or throws CompilerException.
 */
package com.dalreren.autokey_core.language;

import com.dalreren.autokey_core.language.exceptions.CompilerException;

import java.util.Scanner;

import org.jetbrains.annotations.NotNull;

public interface Compiler {
    @NotNull String compile(@NotNull Scanner scanner) throws CompilerException;
}
