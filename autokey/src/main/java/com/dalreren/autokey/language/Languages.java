/*
 * Keeps the compilers that entrypoints supply, by language, and runs one over a source. All
 * failures are turned into chat messages and an empty result, so callers only check the Optional.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.AutokeyAPI;
import com.dalreren.autokey.language.exceptions.AutokeyException;
import com.dalreren.autokey.util.Feedback;

import java.util.Map;
import java.util.Optional;
import java.util.Scanner;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

/**
 * The compilers of every CompilerAPI entrypoint, by language name.
 */
public final class Languages {
    private Languages() {
        throw new IllegalStateException("Languages cannot be instantiated");
    }

    private static final class_5250 NO_COMPILER_TEXT = class_2561.method_43471("autokey.language.no_compiler");
    private static final class_5250 COMPILE_ERROR_TEXT = class_2561.method_43471("autokey.language.compile_error");

    /**
     * Empty until updateLanguages runs. It is replaced whole, and volatile so compile threads see
     * the newest map.
     */
    private static volatile Map<String, ICompiler> compilers = Map.of();

    public static void updateLanguages(@NotNull Autokey.MessageConsumer consumer) {
        compilers = AutokeyAPI.collectMaps(CompilerAPI.class, CompilerAPI::getCompilers, "languages", consumer);
    }

    public static boolean hasCompiler(@NotNull String language) {
        return compilers.containsKey(language);
    }

    /**
     * Empty when there is no compiler for the language or it failed; the player is told why in
     * chat, with the error as hover text.
     */
    public static @NotNull Optional<String> compile(@NotNull String language, @NotNull String name, @NotNull Scanner source) {
        // An unknown language name, including the default empty compiler property, gives the
        // no-compiler message.
        var compiler = compilers.get(language);
        if (compiler == null) {
            Feedback.sendClientMessage(NO_COMPILER_TEXT, name, language);
            return Optional.empty();
        }
        try {
            // Any exception the compiler throws is caught below, not only AutokeyException.
            return Optional.of(compiler.compile(source));
        } catch (Exception e) {
            // The readable error text goes into a show-text hover event, so the chat line stays
            // short.
            final class_2583 hoverEvent = class_2583.field_24360.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(AutokeyException.prettyPrint(e))));
            Feedback.sendClientMessage(COMPILE_ERROR_TEXT.method_10862(hoverEvent), name);
            return Optional.empty();
        }
    }
}
