/*
 * Checks the akey pipeline at three points: expression trees from the Evaluator, printed by
 * tree(); error keys with the line and column stored in the exception; and a whole compiled
 * script. The compiled output is matched line by line with regular expressions, because label and
 * temporary names depend on the counter. The test then checks how the jumps and labels fit
 * together.
 */
package com.dalreren.akeylang;

import com.dalreren.autokey.language.exceptions.AutokeyException;

import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CompilerTest {
    private static String compile(String source) throws Exception {
        return new AKeyCompilerEntry().getCompilers().get("akey").compile(new Scanner(source));
    }

    // A node as its token's value with its children in parentheses.
    private static String tree(Node node) {
        StringBuilder text = new StringBuilder(node.getToken().value());
        // Calls keep their parentheses even without arguments, so g() stays distinct from a
        // variable g.
        if (node.getType() == Node.Type.METHOD || node.getChildCount() > 0) {
            text.append('(');
            for (int i = 0; i < node.getChildCount(); i++) {
                text.append(i == 0 ? "" : " ").append(tree(node.getChild(i)));
            }
            text.append(')');
        }
        return text.toString();
    }

    /**
     * The delimiter is ';' because the sources contain commas. The last two rows pass through all
     * nine precedence levels, nesting rightward from the loosest in one row and leftward from the
     * tightest in the other.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "f(1 + 2 * 3)                       ; f(+(1 *(2 3)))",
            "f((1 + 2) * 3)                     ; f(*(+(1 2) 3))",
            "f(1 - 2 - 3, g(), \"a b\")         ; f(-(-(1 2) 3) g() \"a b\")",
            "x = -a * 2 - -1                    ; =(x -(*(-(a) 2) -(1)))",
            "f(a || b && c | d ^ e & g == h < i + j * k) ; f(||(a &&(b |(c ^(d &(e ==(g <(h +(i *(j k))))))))))",
            "f(a * b + c < d != e & g ^ h | i && j || k) ; f(||(&&(|(^(&(!=(<(+(*(a b) c) d) e) g) h) i) j) k))"
    })
    void evaluatesWithPrecedenceParenthesesAndUnaryMinus(String line, String expected) throws AKeyException {
        // Only the first line's token array is parsed, starting from token 0.
        assertEquals(expected, tree(Evaluator.evaluateLine(Lexer.getTokens(new Scanner(line))[0], 0)));
    }

    /**
     * Each row holds a source, a message key, a line counted from 1 and a column counted from 0.
     * For "print(1 +" the missing token is reported at the + in column 8, which is the line's last
     * token; for "print(1 2)" the 2 in column 8 is not a comma.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "x                      | missing_token    | 1 | 0",
            "print(1 +              | missing_token    | 1 | 8",
            "print((1 + 2)          | missing_token    | 1 | 12",
            "print(1)\\n  if        | missing_token    | 2 | 2",
            "print(1 2)             | unexpected_token | 1 | 8",
            "var x 5                | unexpected_token | 1 | 6",
            "print(, 1)             | unexpected_token | 1 | 6",
            "print(1)\\n  }         | unexpected_token | 2 | 2",
            "while 1\\nif 2\\n}     | unclosed_block   | 1 | 0",
            "\\n\\nfunction f       | unclosed_block   | 3 | 9"
    })
    void reportsErrorsWithTheirPlace(String source, String key, int line, int position) throws Exception {
        // Each row holds backslash and n as two characters, which are turned into a real newline
        // here.
        AKeyException exception = assertThrows(AKeyException.class, () -> compile(source.replace("\\n", "\n")));
        assertEquals("autokey.language.exception." + key, exception.getMessage());
        // line and position are private fields declared on AutokeyException, so reflection reads
        // them.
        var lineField = AutokeyException.class.getDeclaredField("line");
        var positionField = AutokeyException.class.getDeclaredField("position");
        lineField.setAccessible(true);
        positionField.setAccessible(true);
        assertEquals(line, lineField.get(exception));
        assertEquals(position, positionField.get(exception));
    }

    @Test
    void compilesBlocksCallsAndReturns() throws Exception {
        String aasm = compile("""
                # counts to three
                var i = 0
                function f {
                  if i > 1 {
                    return
                  }
                }

                while i < 3 {
                  i = i + 1
                  f()
                }
                return
                print(i, "a b")
                """);
        // The expected lines walk through the function jump-over, the if holding a return that
        // leaves through entry- and return-, the function's end, the while loop with its call of
        // f, the top-level return with the print still compiled after it, and the final end-
        // label.
        assertLinesMatch(List.of(
                "!version 1",
                "var i 0",
                "jmp (\\S+)-end",
                "\\S+:",
                "stackAmount \\S+",
                "greater i 1 > \\S+",
                "jmpif \\S+ \\S+",
                "jmp \\S+",
                "\\S+:",
                "newStack",
                // return inside a function: back to the call's scope, then to the caller
                "stack \\S+",
                "jmp \\S+",
                "stack",
                "\\S+:",
                "stack \\S+",
                "jmp \\S+",
                "\\S+:",
                // while: condition, body in its own scope, jump back
                "\\S+:",
                "smaller i 3 > \\S+",
                "jmpif \\S+ \\S+",
                "jmp \\S+",
                "\\S+:",
                "newStack",
                "add i 1 > \\S+",
                "set i \\S+",
                // the call of f
                "newStack",
                "var \\S+ \"\\S+\"",
                "jmp \\S+",
                "\\S+:",
                "stack",
                "stack",
                "jmp \\S+",
                "\\S+:",
                // return outside a function ends the script
                "jmp \\S+",
                "print i \"a b\"",
                "\\S+:"), aasm.lines().toList());

        // Every jump goes to a label of the text, or (from a function's end) to the label named by a variable.
        List<String> labels = aasm.lines().filter(line -> line.endsWith(":")).map(line -> line.substring(0, line.length() - 1)).toList();
        // The second word of each var line is a variable name, here i and return-, and a jump may
        // name one of these instead of a label.
        List<String> variables = aasm.lines().filter(line -> line.startsWith("var ")).map(line -> line.split(" ")[1]).toList();
        assertEquals(labels.size(), labels.stream().distinct().count());
        // startsWith("jmp") also takes jmpif lines, whose target is their last word as well; no
        // name may be both a label and a variable.
        aasm.lines().filter(line -> line.startsWith("jmp")).forEach(line -> {
            String target = line.substring(line.lastIndexOf(' ') + 1);
            assertTrue(labels.contains(target) || variables.contains(target), line);
            assertTrue(!labels.contains(target) || !variables.contains(target), line);
        });
        // akey names cannot contain '-', so these labels cannot clash with script names.
        for (String name : labels) {
            assertTrue(name.contains("-"), name);
        }
    }
}
