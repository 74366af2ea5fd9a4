/*
 * Contract for entrypoints that supply Function instances in a map keyed by string.
 */
package com.dalreren.autokey_core.api;

import com.dalreren.autokey_core.language.functions.Function;

import java.util.Map;

public interface LibraryAPI {

	Map<String, ? extends Function> getFunctions();

}
