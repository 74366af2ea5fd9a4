/*
 * Registers the functions, the echo compiler and the jump key binding that the tests use, through
 * the same entrypoint interfaces a mod implements. Each print call appends its argument's text to
 * PRINTED, which the tests poll to learn that a script ran and what it printed.
 */
package com.dalreren.autokey;

import com.dalreren.autokey.language.CompilerAPI;
import com.dalreren.autokey.language.ICompiler;
import com.dalreren.autokey.language.KeyBindingsAPI;
import com.dalreren.autokey.language.LibraryAPI;
import com.dalreren.autokey.language.exceptions.CompilerException;
import com.dalreren.autokey.language.exceptions.RuntimeException;
import com.dalreren.autokey.language.functions.Function;
import com.dalreren.autokey.language.functions.LibraryBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * The "autokey" entrypoint of the test-only mod in src/test/resources/fabric.mod.json.
 */
public final class TestMod implements LibraryAPI, CompilerAPI, KeyBindingsAPI {
    /**
     * A CopyOnWriteArrayList, so script runs can append while the test thread reads, without
     * locking.
     */
    public static final List<String> PRINTED = new CopyOnWriteArrayList<>();

    @Override
    public Map<String, Function> getFunctions() {
        var builder = new LibraryBuilder();
        builder.addNROverload("print", arguments -> PRINTED.add(arguments[0].toString()), Object.class);
        // After the runnable comes the return type, then the argument types.
        builder.addROverload("add", arguments -> (Long) arguments[0] + (Long) arguments[1], Long.class, Long.class, Long.class);
        builder.addROverload("less", arguments -> (Long) arguments[0] < (Long) arguments[1], Boolean.class, Long.class, Long.class);
        // Both kind overloads share a name, so build() gives one Function whose overload is picked
        // by the argument's class, String or Long.
        builder.addROverload("kind", arguments -> "String", String.class, String.class);
        builder.addROverload("kind", arguments -> arguments[0].getClass().getSimpleName(), String.class, Long.class);
        builder.addNROverload("nothing", arguments -> { });
        builder.addNROverload("fail", arguments -> {
            throw new RuntimeException("boom");
        });
        return builder.build();
    }

    @Override
    public Map<String, ICompiler> getCompilers() {
        // Echo returns the first source line as it is and throws CompilerException for "bad",
        // which gives the tests a failing compile.
        return Map.of("echo", source -> {
            var text = source.nextLine();
            if (text.equals("bad")) {
                throw new CompilerException("bad");
            }
            return text;
        });
    }

    @Override
    public Map<String, class_304> getKeyBindings() {
        return Map.of("jump", new class_304("key.test.jump", class_3675.class_307.field_1668, 32, "category.test"));
    }
}
