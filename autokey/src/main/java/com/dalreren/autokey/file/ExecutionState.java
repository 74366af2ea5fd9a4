/*
 * Lists whether a script can be run, cancelled, or neither.
 */
package com.dalreren.autokey.file;

public enum ExecutionState {
    EXECUTABLE,
    CANCELABLE,
    NOT_EXECUTABLE
}
