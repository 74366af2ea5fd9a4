/*
 * Contract for entrypoints that supply Compiler instances in a map keyed by string.
 */
package com.dalreren.autokey_core.api;

import com.dalreren.autokey_core.language.Compiler;

import java.util.Map;

public interface CompilerAPI {

	Map<String, ? extends Compiler> getCompilers();

}
