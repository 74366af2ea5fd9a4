/*
 * Exposes the available ICompiler implementations as a map keyed by string name.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.AutokeyAPI;

import java.util.Map;

public interface CompilerAPI extends AutokeyAPI {
    Map<String, ? extends ICompiler> getCompilers();
}
