/*
 * Builds a script VM from a Scanner and runs it as a TickScheduler task, reporting progress and
 * failures as chat messages through Feedback. The constructor reads the "version" flag, picks an
 * IVM implementation from it, and closes the scanner. run stores the scheduled task in
 * scheduleable, which interrupt and isRunning read to decide whether a run is live. Exceptions
 * thrown by the VM are sorted into three message kinds, and the pretty-printed exception is
 * attached as hover text.
 */
package com.dalreren.autokey.language.aasm;

import com.dalreren.autokey.language.exceptions.AutokeyException;
import com.dalreren.autokey.util.Feedback;
import com.dalreren.autokey.util.TickScheduler;

import java.util.HashMap;
import java.util.Scanner;

import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AasmVM {
    private final IVM vm;
    private final String name;
    /**
     * Stays null until run is called, and interrupt sets it back to null; interrupt and isRunning
     * treat null the same as an exited task.
     */
    private TickScheduler.TickScheduleable scheduleable;

    private static final class_5250 VERSION_PARSE_ERROR_TEXT = new class_2588("autokey.language.aasm.version_parse_error");
    private static final class_5250 UNSUPPORTED_VERSION_TEXT = new class_2588("autokey.language.aasm.unsupported_version");

    public AasmVM(@NotNull Scanner aasm, @NotNull String name) {
        Flags  flags   = new Flags(aasm);
        // A missing version flag only warns in chat and falls back to "1", so construction does
        // not fail on it.
        String version = flags.<String>getFlagValue("version").orElseGet(() -> {
            Feedback.sendClientMessage(VERSION_PARSE_ERROR_TEXT, name);
            return "1";
        });

        IVM vm;
        // Only "1" is recognised; any other version warns and still builds the same v0 VM, so the
        // script is attempted rather than rejected.
        switch (version) {
            case "1" -> vm = new com.dalreren.autokey.language.aasm.v0.VM(aasm);
            default -> {
                Feedback.sendClientMessage(UNSUPPORTED_VERSION_TEXT, name, version);
                vm = new com.dalreren.autokey.language.aasm.v0.VM(aasm);
            }
        }
        this.vm = vm;
        // Flags and the VM read the same scanner one after the other, so it is closed only after
        // the VM has been built.
        aasm.close();

        this.name = name;
    }

    private static final class_5250 RUNNING_TEXT = new class_2588("autokey.language.aasm.running");
    private static final class_5250 EXECUTION_ERROR_TEXT = new class_2588("autokey.language.aasm.execution_error");
    private static final class_5250 EXECUTION_JAVA_ERROR_TEXT = new class_2588("autokey.language.aasm.java_error");
    private static final class_5250 EXECUTION_RUNTIME_ERROR_TEXT = new class_2588("autokey.language.aasm.runtime_error");
    private static final class_5250 EXECUTION_FINISHED_TEXT = new class_2588("autokey.language.aasm.execution_finished");

    @SuppressWarnings("resource")
    public void run(boolean silent, @Nullable Environment environment, @Nullable Runnable finishAction) {
        if (!silent) {
            Feedback.sendClientMessage(RUNNING_TEXT, this.name);
        }
        // The body runs inside the scheduled task, so exceptions and finish messages are handled
        // there and never reach run's caller.
        this.scheduleable = TickScheduler.schedule(task -> {
            try {
                // A null environment is replaced by a fresh, empty HashMap-backed Environment on
                // each run.
                this.vm.run(environment == null ? new Environment(new HashMap<>()) : environment);
            } catch (Exception ex) {
                class_5250 errorMessage;
                // AasmException is tested first, then the project's own RuntimeException (not
                // java.lang's); anything else is reported as a Java error.
                if (ex instanceof AasmException) {
                    errorMessage = EXECUTION_ERROR_TEXT;
                } else if (ex instanceof com.dalreren.autokey.language.exceptions.RuntimeException) {
                    errorMessage = EXECUTION_RUNTIME_ERROR_TEXT;
                } else {
                    errorMessage = EXECUTION_JAVA_ERROR_TEXT;
                }

                // The hover text is prettyPrint's output: the class name and localized message,
                // plus line and position for AutokeyExceptions.
                class_2583 hoverEvent = class_2583.field_24360.method_10949(new class_2568(
                        class_2568.class_5247.field_24342,
                        new class_2585(AutokeyException.prettyPrint(ex))
                ));
                Feedback.sendClientMessage(errorMessage.method_10862(hoverEvent), this.name);
                ex.printStackTrace();
            }

            // Once the task has exited, the finished message is skipped; interrupt sends its own
            // canceled message.
            if (!silent && !task.hasExited()) {
                Feedback.sendClientMessage(EXECUTION_FINISHED_TEXT, this.name);
            }

            // Runs after both normal completion and a caught exception, and whether or not silent
            // is set.
            if (finishAction != null) {
                finishAction.run();
            }
        }, true, 5);
    }

    private static final class_5250 NOT_RUNNING_TEXT = new class_2588("autokey.language.aasm.not_running");
    private static final class_5250 CANCELED_TEXT = new class_2588("autokey.language.aasm.canceled");

    public void interrupt() {
        // A script that was never run or has already finished only reports that it is not running.
        if (this.scheduleable == null || this.scheduleable.hasExited()) {
            Feedback.sendClientMessage(NOT_RUNNING_TEXT, this.name);
            return;
        }

        this.vm.interrupt();
        this.scheduleable.interrupt();
        // Clearing the field makes isRunning return false at once, and a second interrupt reports
        // not running.
        this.scheduleable = null;
        Feedback.sendClientMessage(CANCELED_TEXT, this.name);
    }

    public boolean isRunning() {
        return this.scheduleable != null && !this.scheduleable.hasExited();
    }
}
