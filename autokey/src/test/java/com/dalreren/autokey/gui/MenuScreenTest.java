/*
 * Plays the menu and settings screens through host input lines and checks the texts, sizes and
 * positions the host prints for the open screen. Each press of key 256 closes one screen level,
 * settings back to the menu, then the menu away.
 */
package com.dalreren.autokey.gui;

import com.dalreren.autokey.TestMod;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The screens through the host. The screen is 427x240, so the menu's corner is at 140,36 and its
 * first entry's run and settings buttons at 238,66 and 253,66.
 */
class MenuScreenTest {
    @Test
    void menuListsSearchesRefreshesAndScrolls() throws Exception {
        Host.scripts("m0.aasm", "", "m1.aasm", "", "m2.akey", "", "m3.aasm", "", "m4.aasm", "", "m5.aasm", "", "m6.aasm", "", "m7.aasm", "");
        // Entries are 19 pixels apart from y 69, so seven show: m0 at 69 through m6 at 69 + 6 × 19
        // = 183, and m7 is cut off.
        String screen = Host.input("/autokey", "@wait 1", "@screen");
        assertTrue(screen.contains("[SCREEN] MenuScreen"));
        assertTrue(screen.contains("text \"m0\" at 153,69") && screen.contains("text \"m6\" at 153,183"));
        assertFalse(screen.contains("\"m7\""));

        // One wheel step down shifts the list by one entry, the most eight files allow with seven
        // rows.
        screen = Host.input("@scroll 200 100 -1", "@screen");
        assertTrue(screen.contains("text \"m1\" at 153,69") && screen.contains("text \"m7\" at 153,183"));
        assertTrue(screen.contains("6x15 at 270,178"), "the scroll bar is at the bottom");

        // The search ignores case and surrounding spaces.
        screen = Host.input("@click 170 52", "@type  M3 ", "@screen");
        // Splitting on the entry prefix yields one more piece than matches, so exactly one entry
        // is listed.
        assertEquals(1, screen.split("text \"m").length - 1);
        assertTrue(screen.contains("text \"m3\" at 153,69"));

        Files.writeString(Host.path("m30.akey"), "");
        // m30 is written without a rescan; the refresh click at 249,48 picks it up as the second
        // "m3" match, at 69 + 19 = 88.
        assertTrue(Host.input("@click 249 48", "@screen").contains("text \"m30\" at 153,88"));

        screen = Host.input("@click 153 49", "@screen");
        assertTrue(screen.contains("Search...") && screen.contains("text \"m0\" at 153,69"));
        assertTrue(Host.input("@click 265 48").contains("[OPEN] "));
        assertTrue(Host.input("@key 256", "@screen").contains("[SCREEN] no screen"));
    }

    @Test
    void settingsCompileActionKeyAndSave() throws Exception {
        Host.scripts("s.echo", "print \"hi\"");
        assertTrue(Host.input("/autokey", "@wait 1", "@click 255 68", "@screen").contains("[SCREEN] SettingsScreen"));

        // The Compiler label gets a §c prefix while the text names no known compiler; "echo",
        // registered by TestMod, clears it.
        assertTrue(Host.input("@click 160 82", "@type ech", "@screen").contains("\"§cCompiler\""));
        assertTrue(Host.input("@type o", "@screen").contains("\"Compiler\""));
        Host.input("@click 265 81");
        assertTrue(Host.waitFor(() -> Host.output().contains("[CHAT] Compiled s into s.aasm.")));
        assertEquals("print \"hi\"", Files.readString(Host.path("s.aasm")));

        // Key 259 then "12" gives an action key outside 1-9 and a §c label; one more 259 press
        // leaves a valid value, saved as 1.
        assertTrue(Host.input("@click 160 116", "@key 259", "@type 12", "@screen").contains("\"§cAction key (1-9)\""));
        assertTrue(Host.input("@key 259", "@screen").contains("\"Action key (1-9)\""));
        assertTrue(Host.input("@click 249 50").contains("[CHAT] Saved the settings of s."));
        assertTrue(Files.readString(Host.path("s.properties")).contains("actionKey=1"));

        assertTrue(Host.input("@key 256", "@screen").contains("[SCREEN] MenuScreen"));
        // Bound to key 49, action slot 1 runs s, whose action key is 1.
        Host.input("@key 256", "@bind key.autokey.action1 49", "@key 49");
        assertTrue(Host.waitFor(() -> TestMod.PRINTED.contains("hi")));
    }

    @Test
    void runButtonCancelsARunningScript() throws Exception {
        Host.scripts("loop.aasm", "!version 1\nloop:\njmp loop");
        Host.input("/autokey", "@wait 1", "@click 240 68");
        // The button texture switches to v=180 while the script runs and back to v=168 once
        // canceled.
        assertTrue(Host.waitFor(() -> Host.input("@screen").contains("v=180 12x12 at 238,66")), "the cancel button shows");
        Host.input("@click 240 68", "@wait 1");
        assertTrue(Host.output().contains("[CHAT] loop was canceled."));
        assertTrue(Host.input("@screen").contains("v=168 12x12 at 238,66"));
        Host.input("@key 256");
    }

    @Test
    void chatMessagesRunSubscribedScripts() throws Exception {
        Host.scripts("c.aasm", "!version 1\nprint message");
        // These settings clicks and the typed !hi subscribe c to chat lines with that prefix; two
        // 256 presses leave the screens.
        Host.input("/autokey", "@wait 1", "@click 255 68", "@click 155 151", "@click 175 151", "@type !hi", "@key 256", "@key 256");

        // A message that comes while the script runs does not start it again.
        Host.input("!hi there");
        assertTrue(Host.waitFor(() -> Host.output().contains("[CHAT] c finished.")));
        // A line without the prefix does not run c, while another sender's line with it does.
        Host.input("hello", "@say Bob !hi Bob");
        assertTrue(Host.waitFor(() -> Host.output().contains("[CHAT] c finished.")));
        assertTrue(TestMod.PRINTED.containsAll(List.of("!hi there", "!hi Bob")));
        assertFalse(TestMod.PRINTED.contains("hello"));

        // The click at 155,186 changes a setting so that the other sender's "!hi again" is ignored
        // while the client's own "!hi me" still runs c.
        Host.input("/autokey", "@wait 1", "@click 255 68", "@click 155 186", "@key 256", "@key 256");
        Host.input("@say Bob !hi again", "@wait 10", "!hi me");
        assertTrue(Host.waitFor(() -> Host.output().contains("[CHAT] c finished.")));
        assertTrue(TestMod.PRINTED.contains("!hi me"));
        assertFalse(TestMod.PRINTED.contains("!hi again"));
    }
}
