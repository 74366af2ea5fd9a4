/*
 * Builds the name-to-function map the core asks for: each function group adds its overloads to one
 * shared LibraryBuilder, and build() turns the collected entries into the returned map. Operators
 * supplies arithmetic, comparison and bitwise functions whose names the akey compiler emits for
 * its operators.
 */
package com.dalreren.autokey_standardlibrary.entrypoints;

import com.dalreren.autokey.language.LibraryAPI;
import com.dalreren.autokey.language.functions.Function;
import com.dalreren.autokey.language.functions.LibraryBuilder;
import com.dalreren.autokey_standardlibrary.functions.Arrays;
import com.dalreren.autokey_standardlibrary.functions.Booleans;
import com.dalreren.autokey_standardlibrary.functions.Information;
import com.dalreren.autokey_standardlibrary.functions.Interactions;
import com.dalreren.autokey_standardlibrary.functions.Operators;
import com.dalreren.autokey_standardlibrary.functions.Other;

import java.util.Map;

/**
 * Gives the core every function of the standard library.
 */
public class StandardLibrary implements LibraryAPI {

  @Override
  public Map<String, ? extends Function> getFunctions()
  {
    // All groups must add to this single builder so that their functions end up in the one map
    // returned below.
    LibraryBuilder libraryBuilder = new LibraryBuilder();
    Arrays.initialize(libraryBuilder);
    Booleans.initialize(libraryBuilder);
    Information.initialize(libraryBuilder);
    Interactions.initialize(libraryBuilder);
    Other.initialize(libraryBuilder);
    Operators.initialize(libraryBuilder);
    return libraryBuilder.build();
  }
}
