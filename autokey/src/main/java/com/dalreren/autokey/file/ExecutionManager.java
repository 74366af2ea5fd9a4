/*
 * Opens this file's compiled script, starts it in a VM and tracks that single run so it can be
 * cancelled. Chat messages can also start runs. The vm field holds the current run. The finish
 * callback clears it only while it still holds the same VM, so a cancel or a newer execute takes
 * precedence. Every start, finish and cancel calls the state manager's changed, so the UI reads
 * the execution state again.
 */
package com.dalreren.autokey.file;

import com.dalreren.autokey.language.aasm.AasmVM;
import com.dalreren.autokey.language.aasm.Environment;
import com.dalreren.autokey.util.Feedback;
import com.mojang.authlib.GameProfile;

import java.io.FileNotFoundException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_746;
import net.minecraft.class_7471;

import org.jetbrains.annotations.Nullable;

/**
 * Runs a file's NAME.aasm in an AasmVM, one run at a time.
 */
public final class ExecutionManager {
    private static final class_5250 READ_ERROR_TEXT = class_2561.method_43471("autokey.file.read_error");
    /**
     * Every manager with a tracked run, so cancelAll can reach them all. As a concurrent set, it
     * lets cancelAll iterate while cancel removes entries.
     */
    private static final Set<ExecutionManager> RUNNING = ConcurrentHashMap.newKeySet();

    private final File file;
    /**
     * Null when no run is tracked. It is volatile because the finish callback, cancel and
     * isRunning may read it from different threads.
     */
    private volatile AasmVM vm;

    ExecutionManager(File file) {
        this.file = file;
    }

    public void execute(boolean silent, @Nullable Environment environment) {
        AasmVM started;
        try {
            // A missing NAME.aasm only produces a chat message. No run starts and no state
            // changes.
            started = new AasmVM(new Scanner(file.path("aasm")), file.getName());
        } catch (FileNotFoundException e) {
            Feedback.sendClientMessage(READ_ERROR_TEXT, file.getName(), e.getMessage());
            return;
        }
        // Set before run starts, so a callback fired by a run that ends at once still finds its
        // own VM here.
        vm = started;
        RUNNING.add(this);
        started.run(silent, environment, () -> {
            // A run that was cancelled, or replaced by a newer one, leaves the state alone.
            if (vm == started) {
                vm = null;
                RUNNING.remove(this);
                file.getStateManager().changed();
            }
        });
        // Called after run starts, so the UI reads CANCELABLE while the script runs.
        file.getStateManager().changed();
    }

    public void cancel() {
        // Reads the volatile field once, so the null check and the interrupt act on the same VM.
        AasmVM running = vm;
        if (running == null) {
            return;
        }
        // Cleared before the interrupt, so the interrupted run's finish callback fails its
        // identity check and does not notify a second time.
        vm = null;
        RUNNING.remove(this);
        running.interrupt();
        file.getStateManager().changed();
    }

    boolean isRunning() {
        AasmVM running = vm;
        // The VM is asked as well, so a tracked VM that has already stopped does not count as
        // running.
        return running != null && running.isRunning();
    }

    public static void cancelAll() {
        RUNNING.forEach(ExecutionManager::cancel);
    }

    /**
     * The chat trigger: runs every subscribed, executable file whose prefix starts the message, with
     * the environment variable message. onlyAllowClientMessages limits it to the local player's
     * messages.
     */
    public static void onChatMessage(class_2561 message, @Nullable class_7471 signedMessage, @Nullable GameProfile sender, class_2556.class_7602 params, Instant receptionTimestamp) {
        String text = message.getString();
        class_746 player = class_310.method_1551().field_1724;
        // False when the sender or the local player is missing, so with onlyAllowClientMessages
        // set, a message without a sender never triggers a run.
        boolean fromClient = sender != null && player != null && sender.getId().equals(player.method_5667());

        for (File file : File.getFiles()) {
            PropertyManager properties = file.getPropertyManager();
            // With chatPrefix "!go", the message "!go home" matches. The default empty prefix
            // matches every message.
            if (!properties.getProperty("chatSubscribed").equals("true") || !text.startsWith(properties.getProperty("chatPrefix"))) {
                continue;
            }
            if (properties.getProperty("onlyAllowClientMessages").equals("true") && !fromClient) {
                continue;
            }
            // A file that is already running reads CANCELABLE, so it is skipped rather than
            // restarted.
            if (file.getStateManager().getExecutionState() == ExecutionState.EXECUTABLE) {
                file.getExecutionManager().execute(false, new Environment(new HashMap<>(Map.of("message", text))));
            }
        }
    }
}
