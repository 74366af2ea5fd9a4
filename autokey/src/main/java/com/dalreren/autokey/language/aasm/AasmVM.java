/*
 * Loads and runs aasm text. The constructor reads the flags at the head of the text, picks a VM by
 * the "version" flag, builds that VM from the rest of the same Scanner, and then closes the
 * Scanner. run schedules the VM on the TickScheduler and turns any exception into a client message
 * whose hover text is the pretty-printed error. interrupt stops both the VM and the scheduled
 * task. The scheduleable field is the shared state: run sets it, interrupt clears it, and
 * isRunning and interrupt test it.
 */
package com.dalreren.autokey.language.aasm;

import com.dalreren.autokey.language.aasm.v0.VM;
import com.dalreren.autokey.language.exceptions.AutokeyException;
import com.dalreren.autokey.util.Feedback;
import com.dalreren.autokey.util.TickScheduler;

import java.util.HashMap;
import java.util.Scanner;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("CallToPrintStackTrace")
public final class AasmVM {
    private final IVM vm;
    private final String          name;
    /**
     * Null until run is first called, and set back to null by a successful interrupt.
     */
    private       TickScheduler.TickScheduleable scheduleable;

    public AasmVM(@NotNull Scanner aasm, @NotNull String name) {
        var flags = new Flags(aasm);
        // A missing version flag is reported and then treated as version "1".
        var version = flags.<String> getFlagValue("version").orElseGet(() -> {
            Feedback.sendClientMessage(VERSION_PARSE_ERROR_TEXT, name);
            return "1";
        });

        @NotNull IVM vm;
        switch (version) {
            case "1" -> vm = new VM(aasm, flags.getLineCount());
            // Any other version is reported, but the text still runs on the version 1 VM instead
            // of being refused.
            default -> {
                Feedback.sendClientMessage(UNSUPPORTED_VERSION_TEXT, name, version);
                vm = new VM(aasm, flags.getLineCount());
            }
        }
        this.vm = vm;
        // The VM has to read everything it needs from the Scanner in its constructor, because the
        // Scanner is closed right after.
        aasm.close();
        this.name = name;
    }

    private static final class_5250 VERSION_PARSE_ERROR_TEXT = class_2561.method_43471("autokey.language.aasm.version_parse_error");
    private static final class_5250 UNSUPPORTED_VERSION_TEXT = class_2561.method_43471("autokey.language.aasm.unsupported_version");

    private static final class_5250 RUNNING_TEXT           = class_2561.method_43471("autokey.language.aasm.running");
    private static final class_5250 EXECUTION_ERROR_TEXT = class_2561.method_43471("autokey.language.aasm.execution_error");
    private static final class_5250 EXECUTION_JAVA_ERROR_TEXT = class_2561.method_43471("autokey.language.aasm.java_error");
    private static final class_5250 EXECUTION_RUNTIME_ERROR_TEXT = class_2561.method_43471("autokey.language.aasm.runtime_error");
    private static final class_5250 EXECUTION_FINISHED_TEXT = class_2561.method_43471("autokey.language.aasm.execution_finished");

    /**
     * silent hides only the running and finished messages; error messages are still sent. A null
     * environment gives each run a fresh, empty Environment.
     */
    public void run(boolean silent, @Nullable Environment environment, @Nullable Runnable finishAction) {
        if (!silent) {
            Feedback.sendClientMessage(RUNNING_TEXT, name);
        }
        scheduleable = TickScheduler.schedule(task -> {
            try {
                vm.run(environment == null ? new Environment(new HashMap<>()) : environment);
            } catch (Exception e) {
                class_5250 errorMessage;
                if (e instanceof AasmException) {
                    errorMessage = EXECUTION_ERROR_TEXT;
                } else if (e instanceof com.dalreren.autokey.language.exceptions.RuntimeException) {
                    errorMessage = EXECUTION_RUNTIME_ERROR_TEXT;
                } else {
                    errorMessage = EXECUTION_JAVA_ERROR_TEXT;
                }

                // The hover text carries the pretty-printed exception, while the full stack trace
                // goes to standard error.
                final class_2583 hoverEvent = class_2583.field_24360.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(AutokeyException.prettyPrint(e))));
                Feedback.sendClientMessage(errorMessage.method_10862(hoverEvent), name);
                e.printStackTrace();
            }
            // No finished message is sent once the task reports it has exited. finishAction below
            // still runs after success and after an error alike.
            if (!silent && !task.hasExited()) {
                Feedback.sendClientMessage(EXECUTION_FINISHED_TEXT, name);
            }
            if (finishAction != null) {
                finishAction.run();
            }
        }, true, 5);
    }

    private static final class_5250 NOT_RUNNING_TEXT = class_2561.method_43471("autokey.language.aasm.not_running");
    private static final class_5250 CANCELED_TEXT = class_2561.method_43471("autokey.language.aasm.canceled");

    /**
     * Stops the VM before the scheduled task, then clears the field so that isRunning returns
     * false and a second interrupt reports that nothing is running.
     */
    public void interrupt() {
        if (scheduleable == null || scheduleable.hasExited()) {
            Feedback.sendClientMessage(NOT_RUNNING_TEXT, name);
        } else {
            vm.interrupt();
            scheduleable.interrupt();
            scheduleable = null;
            Feedback.sendClientMessage(CANCELED_TEXT, name);
        }
    }

    public boolean isRunning() {
        return scheduleable != null && !scheduleable.hasExited();
    }
}
