package com.dalreren.autokey.file;

import com.dalreren.autokey.util.TickScheduler;

/**
 * The compiling and execution state of a file. Every change calls the file's UI callbacks on the
 * main thread.
 */
public final class StateManager {
    private final File file;
    private volatile CompilingState compilingState;

    /**
     * A file whose NAME.aasm exists starts COMPILED.
     */
    StateManager(File file) {
        this.file = file;
        // The state is taken from disk once, at construction.
        this.compilingState = file.path("aasm").exists() ? CompilingState.COMPILED : CompilingState.UN_COMPILED;
    }

    public CompilingState getCompilingState() {
        return compilingState;
    }

    /**
     * CANCELABLE while the script runs, NOT_EXECUTABLE while compiling or with no NAME.aasm.
     */
    public ExecutionState getExecutionState() {
        // The running check comes first, so a running script reads CANCELABLE even while it is
        // compiling.
        if (file.getExecutionManager().isRunning()) {
            return ExecutionState.CANCELABLE;
        }
        if (compilingState == CompilingState.COMPILING || !file.path("aasm").exists()) {
            return ExecutionState.NOT_EXECUTABLE;
        }
        return ExecutionState.EXECUTABLE;
    }

    void setCompilingState(CompilingState compilingState) {
        this.compilingState = compilingState;
        changed();
    }

    void changed() {
        // The callbacks are scheduled, not called directly, since changed() is also reached from
        // the compile job and VM callbacks.
        TickScheduler.schedule(unused -> {
            file.getUIManager().invokeMenuEntryCallback();
            file.getUIManager().invokeSettingsScreenCallback();
        });
    }
}
