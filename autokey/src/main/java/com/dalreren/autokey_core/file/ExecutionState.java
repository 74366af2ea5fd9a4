/*
 * States that decide what an action key press does: run, cancel or nothing.
 */
package com.dalreren.autokey_core.file;

public enum ExecutionState {

	EXECUTABLE,
	CANCELABLE,
	NOT_EXECUTABLE

}
