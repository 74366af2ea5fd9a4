/*
 * Three compile states a script file can be in.
 */
package com.dalreren.autokey_core.file;

public enum CompilingState {

	UN_COMPILED,
	COMPILING,
	COMPILED

}
