/*
 * Registers the akey language with the CompilerAPI: each getCompilers call builds a new map
 * binding the key "akey" to a fresh Compiler.
 */
package com.dalreren.akeylang;

import com.dalreren.autokey.language.CompilerAPI;
import com.dalreren.autokey.language.ICompiler;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AKeyCompilerEntry implements CompilerAPI {
    @Override
    public @NotNull Map<String, ICompiler> getCompilers() {
        HashMap<String, ICompiler> compilers = new HashMap<>();
        compilers.put("akey", new Compiler());
        return compilers;
    }
}
