package com.dalreren.stdlib;

import com.dalreren.autokey.language.exceptions.RuntimeException;
import com.dalreren.autokey.language.functions.LibraryBuilder;
import com.dalreren.autokey.util.Feedback;

import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

/**
 * This class exports functions that don't fall into any other categories
 */
public final class Other {
    private Other() {
        throw new IllegalStateException("Other cannot be instantiated");
    }

    /**
     * Defines a set of functions that don't fall into any other categories
     * @param builder The library builder which will receive these functions
     */
    public static void initialize(@NotNull LibraryBuilder builder) {
        // Replies with "Pong!" in the client's chat
        builder.addROverload("ping", arguments -> {
            Feedback.sendClientMessage("Pong!");
            return null;
        }, null);

        // Prints a message in the client's chat
        builder.addNROverload("print", arguments -> {
            // The argument is printed through toString, so any value type works, but a null
            // argument throws NullPointerException.
            String message = arguments[0].toString();

            Feedback.sendClientMessage(message);
        }, Object.class);

        // Prints a message in the public chat
        builder.addNROverload("printPublic", arguments -> {
            String message = arguments[0].toString();
            // Without a player the message is silently dropped here, unlike the Interactions
            // functions, which throw.
            if (class_310.method_1551().field_1724 != null) {
                // Only send if player exists
                class_310.method_1551().field_1724.method_3142(message);
            }
        }, Object.class);

        // Waits for a certain amount of time in milliseconds
        builder.addNROverload("wait", arguments -> {
            @Range(from = 0, to = Long.MAX_VALUE) long time = (Long) arguments[0];
            // @Range is not enforced at run time, so this check is what rejects negative values
            // before they reach Thread.sleep.
            if (time < 0) {
                throw new RuntimeException("autokey.library.std.other.negative_time_amount");
            }

            try {
                // This blocks the calling thread for the whole duration.
                Thread.sleep(time);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is only printed, not reported to the
                // script.
                e.printStackTrace();
            }
        }, Long.class);

        // Manually throw an error
        builder.addNROverload("throw", arguments -> {
            // The argument text itself becomes the error message, not a message key.
            throw new RuntimeException(arguments[0].toString());
        }, String.class);
    }
}
