/*
 * Checks that one reload of languages, functions and key bindings reports what it loaded and makes
 * each name findable. It also checks that compiling succeeds only for a known language and valid
 * source, and which lexemes Data treats as literals and as what Java type.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.Autokey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Scanner;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.*;

class LanguageTest {
    @Test
    void reloadReportsWhatItLoadedAndCompiles() {
        // A class_310 is made only when method_1551 gives null, so one that is already present is
        // not replaced.
        if (class_310.method_1551() == null) {
            new class_310(new File("."));
        }
        List<String> messages = new ArrayList<>();
        Autokey.MessageConsumer consumer = (message, severity) -> messages.add(severity + " " + message);
        Languages.updateLanguages(consumer);
        Library.updateFunctions(consumer);
        KeyBindings.updateKeyBindings(consumer);
        assertEquals(List.of(
                "INFO Loaded languages from Autokey Test: echo",
                "INFO Loaded functions from Autokey Test: print, add, less, kind, nothing, fail",
                "INFO Loaded key bindings from Autokey Test: jump"), messages);

        assertTrue(Library.getFunction("kind").isPresent());
        assertTrue(Library.getFunction("other").isEmpty());
        assertEquals("key.test.jump", KeyBindings.getKeyBinding("jump").method_1431());
        assertNull(KeyBindings.getKeyBinding("other"));

        assertTrue(Languages.hasCompiler("echo"));
        assertFalse(Languages.hasCompiler("other"));
        assertEquals(Optional.of("print 1"), Languages.compile("echo", "script", new Scanner("print 1")));
        // Invalid source and an unknown language both yield an empty Optional instead of throwing.
        assertEquals(Optional.empty(), Languages.compile("echo", "script", new Scanner("bad")));
        assertEquals(Optional.empty(), Languages.compile("other", "script", new Scanner("print 1")));
    }

    /**
     * The columns are the lexeme, its expected toString and its expected class name. '' is JUnit's
     * empty string, and 3000000000 is past the int range, so it becomes a Long.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "\"a b\"      | a b        | String",
            "\"\"         | ''         | String",
            "-12          | -12        | Integer",
            "3000000000   | 3000000000 | Long",
            "-1.5         | -1.5       | Double",
            "true         | true       | Boolean",
    })
    void literals(String lexeme, String value, String type) {
        assertTrue(Data.isData(lexeme));
        assertEquals(value, Data.getValue(lexeme).toString());
        assertEquals(type, Data.getValue(lexeme).getClass().getSimpleName());
    }

    /**
     * Each is rejected: a bare name, a point with no digit on one side, an unclosed quote, a
     * capitalised boolean, digits followed by letters, and a doubled sign.
     */
    @ParameterizedTest
    @ValueSource(strings = {"x", "1.", ".5", "\"a", "True", "1a", "--1"})
    void notLiterals(String lexeme) {
        assertFalse(Data.isData(lexeme));
    }
}
