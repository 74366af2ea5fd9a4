/*
 * Tests File through the shared test host: each test rewrites the script folder with Host.scripts,
 * then checks the file list, the properties and the compiling and execution states. The host and
 * its folder persist across tests, so every test starts by replacing the folder's contents.
 */
package com.dalreren.autokey.file;

import com.dalreren.autokey.TestMod;
import com.dalreren.autokey.gui.Host;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static com.dalreren.autokey.file.CompilingState.*;
import static com.dalreren.autokey.file.ExecutionState.*;
import static org.junit.jupiter.api.Assertions.*;

class FileTest {
    private static List<String> names() {
        return Arrays.stream(File.getFiles()).map(File::getName).toList();
    }

    @Test
    void updateFilesGivesOneSortedFilePerNameAndKeepsThem() throws Exception {
        // Files group by the name before the last dot: b.akey and b.txt form File b, b.aasm and
        // b.properties add no language to it, and b.x.akey is the separate File b.x.
        Host.scripts("b.akey", "", "b.txt", "", "b.aasm", "", "b.properties", "", "a.akey", "", "b.x.akey", "");
        assertEquals(List.of("a", "b", "b.x"), names());
        File b = File.getFiles()[1];
        assertArrayEquals(new String[]{"akey", "txt"}, b.getLanguages());

        Files.delete(Host.path("a.akey"));
        Files.writeString(Host.path("c.akey"), "");
        // A rescan drops a, adds c and keeps the existing File object for b.
        File.updateFiles();
        assertEquals(List.of("b", "b.x", "c"), names());
        assertSame(b, File.getFiles()[0]);
    }

    @Test
    void propertiesHaveDefaultsAndSurviveSaveLoadAndRestart() throws Exception {
        Host.scripts("p.aasm", "!version 1\nprint \"p\"", "q.akey", "");
        // A directory in place of q.properties makes saving q fail.
        Files.createDirectory(Host.path("q.properties"));
        File p = File.getFiles()[0];
        PropertyManager properties = p.getPropertyManager();
        // Defaults when no properties file exists: empty compiler, action key 0, empty chat prefix
        // and both flags false.
        assertEquals(List.of("", "0", "", "false", "false"), Stream.of("compiler", "actionKey", "chatPrefix", "chatSubscribed", "onlyAllowClientMessages").map(properties::getProperty).toList());

        // With no lines, Host.input only clears the captured output, so the checks below see just
        // these two failures.
        Host.input();
        assertFalse(properties.load());
        assertFalse(File.getFiles()[1].getPropertyManager().save());
        assertTrue(Host.output().contains("[CHAT] Could not load the settings of p: "));
        assertTrue(Host.output().contains("[CHAT] Could not save the settings of q: "));

        properties.setProperty("chatPrefix", "!p");
        properties.setProperty("actionKey", "2");
        assertTrue(properties.save());
        properties.setProperty("chatPrefix", "other");
        properties.setProperty("compiler", "akey");
        // load discards the unsaved changes, restoring the saved prefix and the saved empty
        // compiler.
        assertTrue(properties.load());
        assertEquals(List.of("!p", ""), List.of(properties.getProperty("chatPrefix"), properties.getProperty("compiler")));

        // A new File of the name (as after a restart) loads the saved properties and binds its action slot.
        String saved = Files.readString(Host.path("p.properties"));
        // Emptying the folder first makes the next rescan build a new File p instead of keeping
        // the old object.
        Host.scripts();
        Host.scripts("p.aasm", "!version 1\nprint \"p\"", "p.properties", saved);
        assertNotSame(p, File.getFiles()[0]);
        assertEquals("!p", File.getFiles()[0].getPropertyManager().getProperty("chatPrefix"));
        // Binding action slot 2 to key 50 and pressing it runs p, since its saved actionKey is 2.
        Host.input("@bind key.autokey.action2 50", "@key 50");
        assertTrue(Host.waitFor(() -> TestMod.PRINTED.contains("p")));
    }

    @Test
    void statesFollowTheAasmFileCompilingAndRunning() throws Exception {
        // r jumps to its own line forever, so it runs until canceled; u's echo source is "bad".
        Host.scripts("r.aasm", "!version 1\nloop:\njmp loop", "u.echo", "bad");
        File r = File.getFiles()[0];
        File u = File.getFiles()[1];
        assertEquals(List.of(COMPILED, EXECUTABLE), List.of(r.getStateManager().getCompilingState(), r.getStateManager().getExecutionState()));
        assertEquals(List.of(UN_COMPILED, NOT_EXECUTABLE), List.of(u.getStateManager().getCompilingState(), u.getStateManager().getExecutionState()));

        r.getExecutionManager().execute(true, null);
        assertEquals(CANCELABLE, r.getStateManager().getExecutionState());
        Host.input("@wait 7");
        ExecutionManager.cancelAll();
        // cancelAll leaves r executable again right away, without further ticks.
        assertEquals(EXECUTABLE, r.getStateManager().getExecutionState());

        u.getPropertyManager().setProperty("compiler", "echo");
        u.compile();
        // compile() returns while compiling is still under way, hence waitFor for the outcome.
        assertEquals(List.of(COMPILING, NOT_EXECUTABLE), List.of(u.getStateManager().getCompilingState(), u.getStateManager().getExecutionState()));
        assertTrue(Host.waitFor(() -> u.getStateManager().getCompilingState() == UN_COMPILED));
        // The failed compile writes no u.aasm.
        assertFalse(Files.exists(Host.path("u.aasm")));

        u.getPropertyManager().setProperty("compiler", "akey");
        u.compile();
        assertTrue(Host.waitFor(() -> Host.output().contains("[CHAT] Could not compile u: ")));
        assertEquals(UN_COMPILED, u.getStateManager().getCompilingState());

        // With valid source, echo compiles u and it becomes executable.
        Files.writeString(Host.path("u.echo"), "print 1");
        u.getPropertyManager().setProperty("compiler", "echo");
        u.compile();
        assertTrue(Host.waitFor(() -> u.getStateManager().getCompilingState() == COMPILED));
        assertEquals(EXECUTABLE, u.getStateManager().getExecutionState());
    }
}
