/*
 * Builds an AASM interpreter from a Scanner and runs it as a task on the TickScheduler, reporting
 * progress and failures to the client chat. The constructor reads header flags to choose the
 * interpreter version. After that, run schedules the work. Then interrupt and isRunning act on the
 * task kept in scheduleable.
 */
package com.dalreren.autokey_core.language.aasm;

import com.dalreren.autokey_core.language.aasm.v0.VM;
import com.dalreren.autokey_core.language.exceptions.AutokeyException;
import com.dalreren.autokey_core.util.Feedback;
import com.dalreren.autokey_core.util.TickScheduler;

import java.util.HashMap;
import java.util.Scanner;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// AasmVM - loads AASM code and runs it on the tick scheduler
public final class AasmVM {
    private static final class_5250 VERSION_PARSE_ERROR_TEXT = class_2561.method_43471("autokey_core.language.aasm.version_parse_error");
    private static final class_5250 UNSUPPORTED_VERSION_TEXT = class_2561.method_43471("autokey_core.language.aasm.unsupported_version");

    private static final class_5250 RUNNING_TEXT = class_2561.method_43471("autokey_core.language.aasm.running");
    private static final class_5250 EXECUTION_ERROR_TEXT = class_2561.method_43471("autokey_core.language.aasm.execution_error");
    private static final class_5250 EXECUTION_JAVA_ERROR_TEXT = class_2561.method_43471("autokey_core.language.aasm.java_error");
    private static final class_5250 EXECUTION_RUNTIME_ERROR_TEXT = class_2561.method_43471("autokey_core.language.aasm.runtime_error");
    private static final class_5250 EXECUTION_FINISHED_TEXT = class_2561.method_43471("autokey_core.language.aasm.execution_finished");
    private static final class_5250 NOT_RUNNING_TEXT = class_2561.method_43471("autokey_core.language.aasm.not_running");
    private static final class_5250 CANCELED_TEXT = class_2561.method_43471("autokey_core.language.aasm.canceled");

    /**
     * Interpreter built once in the constructor and reused by each call to run.
     */
    private final IVM vm;
    private final String name;

    /**
     * Task from the latest run; null before the first run and after interrupt, which is how
     * interrupt and isRunning tell a live task from none.
     */
    private TickScheduler.TickScheduleable scheduleable;

    public AasmVM(@NotNull Scanner aasm, @NotNull String name) {
        var flags = new Flags(aasm);
        // A missing version flag is reported, and the file is treated as version 1.
        var version = flags.<String>getFlagValue("version").orElseGet(() -> {
            Feedback.sendClientMessage(VERSION_PARSE_ERROR_TEXT, name);
            return "1";
        });

        // Only version 1 is known; any other value is reported and still loaded with the version 1
        // interpreter.
        this.vm = switch (version) {
            case "1" -> new VM(aasm);
            default -> {
                Feedback.sendClientMessage(UNSUPPORTED_VERSION_TEXT, name, version);
                yield new VM(aasm);
            }
        };
        // Closed only after the interpreter has been built from it.
        aasm.close();
        this.name = name;
    }

    public void run(boolean silent, @Nullable Environment environment, @Nullable Runnable finishAction) {
        if (!silent) Feedback.sendClientMessage(RUNNING_TEXT, name);
        // Exceptions are caught inside the task, so a failing script still reaches the finish
        // message and finishAction.
        this.scheduleable = TickScheduler.schedule(task -> {
            try {
                // A null environment gets a fresh, empty one.
                this.vm.run(environment == null ? new Environment(new HashMap<>()) : environment);
            } catch (Exception e) {
                // AasmException and the language's own RuntimeException are siblings under
                // AutokeyException, so their test order does not matter; anything else, e.g. a
                // NullPointerException, counts as a Java error.
                class_5250 errorMessage;
                if(e instanceof AasmException) {
                    errorMessage = EXECUTION_ERROR_TEXT;
                } else if(e instanceof com.dalreren.autokey_core.language.exceptions.RuntimeException) {
                    errorMessage = EXECUTION_RUNTIME_ERROR_TEXT;
                } else {
                    errorMessage = EXECUTION_JAVA_ERROR_TEXT;
                }

                // The full pretty-printed exception, with line and position for an
                // AutokeyException, is shown on hover over the chat message.
                var hoverEvent = class_2583.field_24360.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(AutokeyException.prettyPrint(e))));
                Feedback.sendClientErrorMessage(errorMessage.method_10862(hoverEvent), e, this.name);
            }
            // The finished message is also sent after an error, but not once the task reports it
            // has exited.
            if(!silent && !task.hasExited()) Feedback.sendClientMessage(EXECUTION_FINISHED_TEXT, this.name);
            // Runs whether the script succeeded or failed.
            if(finishAction != null) finishAction.run();
        }, true, 5);
    }

    public void interrupt() {
        if (this.scheduleable == null || this.scheduleable.hasExited()) Feedback.sendClientMessage(NOT_RUNNING_TEXT, this.name);
        else {
            // The interpreter is told to stop before its task is, and the field is cleared so
            // isRunning returns false right away.
            this.vm.interrupt();
            this.scheduleable.interrupt();
            this.scheduleable = null;
            Feedback.sendClientMessage(CANCELED_TEXT, this.name);
        }
    }

    public boolean isRunning() {
        return this.scheduleable != null && !this.scheduleable.hasExited();
    }
}
