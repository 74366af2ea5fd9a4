package com.dalreren.autokey.gui;

import com.dalreren.autokey.file.File;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import host.Main;

/**
 * The host, started once, with its output captured: the tests play the user through its input lines.
 */
public final class Host {
    /**
     * Holds everything printed since the last input call, or since startup.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        PrintStream original = System.out;
        // Every byte goes to both the buffer and the real standard output, and the stream flushes
        // automatically.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                OUT.write(b);
                original.write(b);
            }
        }, true));
        // The static block runs once per JVM, so all test classes share one started host.
        Main.start();
        Main.input("/autokey reload");
    }

    /**
     * Empties the script folder, writes the given name/content pairs and rescans it.
     */
    public static void scripts(String... namesAndContents) throws IOException {
        for (java.io.File file : File.getDirectory().listFiles()) {
            // Files.delete fails on a non-empty directory, so only plain files and empty folders
            // may be left here.
            Files.delete(file.toPath());
        }
        for (int i = 0; i < namesAndContents.length; i += 2) {
            // Names and contents alternate. An odd count throws on the missing last content.
            Files.writeString(path(namesAndContents[i]), namesAndContents[i + 1]);
        }
        File.updateFiles();
    }

    public static Path path(String fileName) {
        return File.getDirectory().toPath().resolve(fileName);
    }

    /**
     * Plays the lines and gives what the host printed meanwhile.
     */
    public static String input(String... lines) {
        // Resetting first means the result and output() hold only what these lines printed.
        OUT.reset();
        for (String line : lines) {
            Main.input(line);
        }
        return OUT.toString();
    }

    /**
     * Lets ticks pass until the condition holds (at most 10 seconds); false if it never did.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // This allows up to 200 one-tick waits, 10 seconds at 20 ticks per second. The condition
        // is checked once more after the loop.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Main.input("@wait 1");
        }
        return condition.getAsBoolean();
    }

    public static String output() {
        return OUT.toString();
    }
}
