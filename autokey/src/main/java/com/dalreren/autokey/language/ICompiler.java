/*
 * Turns source text read from a Scanner into a non-null compiled string, or throws
 * CompilerException.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.language.exceptions.CompilerException;

import java.util.Scanner;

import org.jetbrains.annotations.NotNull;

public interface ICompiler {
    @NotNull String compile(@NotNull Scanner source) throws CompilerException;
}
