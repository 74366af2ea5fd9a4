/*
 * Lists the three compile stages a script file can be in.
 */
package com.dalreren.autokey.file;

public enum CompilingState {
    UN_COMPILED,
    COMPILING,
    COMPILED
}
