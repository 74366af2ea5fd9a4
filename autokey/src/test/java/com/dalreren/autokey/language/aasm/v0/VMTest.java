/*
 * Runs aasm scripts and checks what print left in TestMod.PRINTED, covering scopes, jumps and
 * calls, error positions, interruption and header flags. The library is loaded once, and PRINTED
 * is cleared before each test, so every expected list holds only that test's output.
 */
package com.dalreren.autokey.language.aasm.v0;

import com.dalreren.autokey.TestMod;
import com.dalreren.autokey.language.Library;
import com.dalreren.autokey.language.aasm.AasmVM;
import com.dalreren.autokey.language.aasm.Environment;
import com.dalreren.autokey.language.aasm.Flags;
import com.dalreren.autokey.language.exceptions.AutokeyException;
import com.dalreren.autokey.util.TickScheduler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.*;

class VMTest {
    @BeforeAll
    static void loadLibrary() {
        if (class_310.method_1551() == null) {
            new class_310(new File("."));
        }
        Library.updateFunctions((message, severity) -> { });
    }

    @BeforeEach
    void clearPrinted() {
        TestMod.PRINTED.clear();
    }

    private static List<String> run(String aasm) throws Exception {
        var scanner = new Scanner(aasm);
        new VM(scanner, new Flags(scanner).getLineCount()).run(new Environment(Map.of("message", "hi")));
        return TestMod.PRINTED;
    }

    /**
     * Both scripts run through AasmVM on the scheduler. Six ticks let them run, and the latch of
     * two waits for both completion callbacks. The output is sorted, so the result does not depend
     * on which run prints first.
     */
    @Test
    void runsAHandWrittenScriptWithAndWithoutFlags() throws InterruptedException {
        var done = new CountDownLatch(2);
        new AasmVM(new Scanner("!version 1\nvar x \"hello world\"\nprint x"), "flagged").run(true, null, done::countDown);
        new AasmVM(new Scanner("print 2"), "unflagged").run(true, null, done::countDown);
        for (int i = 0; i < 6; i++) {
            TickScheduler.tick();
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("2", "hello world"), TestMod.PRINTED.stream().sorted().toList());
    }

    @Test
    void scopes() throws Exception {
        // Traced: the inner x shadows the outer one (2) and two stacks exist (2). free drops the
        // inner x, so the outer x shows (1). message comes from the environment. set changes the
        // outer x to 5, and after two more stacks, stack 1 leaves one stack (1), which still sees
        // x as 5.
        assertEquals(List.of("2", "2", "1", "hi", "5", "1"), run("""
                var x 1
                newStack
                var x 2
                print x
                stackAmount n
                print n
                free x
                print x
                print message
                set x 5
                newStack
                newStack
                stack 1
                stackAmount n
                print x
                print n
                """));
    }

    @Test
    void loopsJumpsAndCalls() throws Exception {
        // Traced: add and less repeat until i reaches 3, so sub prints 3. jmp __return jumps to
        // the label named by the variable's value, back, which prints done. kind reports Long for
        // 1 and String for "s".
        assertEquals(List.of("3", "done", "Long", "String"), run("""
                # a loop by jmpif, and a return through a variable
                var i 0
                loop: add i 1 > i
                less i 3 > more
                jmpif more loop
                var __return "back"
                jmp sub
                back: print "done"
                jmp end
                sub: print i
                jmp __return
                end: kind 1 > k
                print k
                kind "s" > k
                print k
                """));
    }

    /**
     * Each expected text is the exception's simple class name and message, then the line counted
     * from 1 and the position counted from 0. For example, the indented "unknown x" is at position
     * 2, and a missing token is reported at the end of its line. The \n sequences become real line
     * breaks before use.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "print 1\\njmp nowhere | AasmException: There is no label nowhere.\\nAt line 2, position 4.",
            "var x 1\\n  unknown x  | AasmException: There is no function unknown.\\nAt line 2, position 2.",
            "!version 1\\nunknown   | AasmException: There is no function unknown.\\nAt line 2, position 0.",
            "kind true             | AasmException: The function kind takes no arguments of the types (Boolean).\\nAt line 1, position 0.",
            "var x                 | AasmException: A token is missing.\\nAt line 1, position 5.",
            "var x 1 2             | AasmException: Unexpected token 2 (DATA).\\nAt line 1, position 8.",
            "add 1 2 >             | AasmException: A token is missing.\\nAt line 1, position 9.",
            "nothing > out         | AasmException: The function nothing gives no result to store.\\nAt line 1, position 0.",
            "jmpif 1 x             | AasmException: A Integer cannot be used as a Boolean.\\nAt line 1, position 6.",
            "newStack\\nset y 1\\nstack\\nprint y | AasmException: The variable y does not exist.\\nAt line 4, position 6.",
            "print 1\\nfail         | RuntimeException: boom\\nAt line 2, position 0.",
    })
    void errorsCarryTheirLineAndColumn(String aasm, String expected) {
        var exception = assertThrows(Exception.class, () -> run(aasm.replace("\\n", "\n")));
        assertEquals(expected.replace("\\n", "\n"), AutokeyException.prettyPrint(exception));
    }

    @Test
    void interruptStopsTheRun() throws InterruptedException {
        // The script loops forever. interrupt must make run return without an exception, and the
        // five-second join turns a hang into a failure.
        var vm = new VM(new Scanner("loop: jmp loop"), 0);
        var thread = new Thread(() -> assertDoesNotThrow(() -> vm.run(new Environment(Map.of()))));
        thread.start();
        vm.interrupt();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    void flagsReadOnlyTheHeader() {
        // A flag's value is the rest of its line, so name is "a b", and the Scanner is left at the
        // first script line. A ! line after script code is not a flag, and that first line stays
        // unread.
        var flagged = new Scanner("!version 1\n!name a b\nprint 1");
        var flags = new Flags(flagged);
        assertEquals(Optional.of("1"), flags.getFlagValue("version"));
        assertEquals(Optional.of("a b"), flags.getFlagValue("name"));
        assertEquals(Optional.empty(), flags.getFlagValue("other"));
        assertEquals("print 1", flagged.nextLine());

        var plain = new Scanner("print 1\n!version 1");
        assertEquals(Optional.empty(), new Flags(plain).getFlagValue("version"));
        assertEquals("print 1", plain.nextLine());
    }
}
