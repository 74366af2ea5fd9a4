/*
 * Exposes the callable Function objects as a map keyed by string name.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.AutokeyAPI;
import com.dalreren.autokey.language.functions.Function;

import java.util.Map;

public interface LibraryAPI extends AutokeyAPI {
    Map<String, ? extends Function> getFunctions();
}
