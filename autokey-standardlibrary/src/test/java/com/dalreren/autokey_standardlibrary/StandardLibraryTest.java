/*
 * Drives the host as a user would: System.out is redirected into OUT, lines are typed through
 * Main.input, and each test reads back the output printed while its lines ran. The loop script and
 * its properties are written before the host starts. Most tests run one akey line with /autokey
 * run, then wait and compare the chat lines. The overload tests call library functions directly.
 */
package com.dalreren.autokey_standardlibrary;

import com.dalreren.autokey.file.File;
import com.dalreren.autokey.language.Library;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import host.Main;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Plays the user in the host: scripts run through /autokey run or a script file, their chat read back from the output.
 */
class StandardLibraryTest {
  /**
   * OUT grows across all tests, so input() keeps only the part written after its own start.
   */
  private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

  @BeforeAll
  static void start() throws Exception
  {
    Path directory = Files.createDirectories(Path.of("autokey"));
    // Worked through: n becomes 2 and 4 and is printed, reaches 8 and then 16 by returning before
    // the print, and 16 is printed after the loop. The wait splits "done" into the later read, and
    // the top-level return keeps "never" from printing.
    Files.writeString(directory.resolve("loop.akey"), """
            var i = 0
            var n = 1
            function double {
              n = n * 2
              if n > 4 {
                return
              }
              print(n)
            }
            while i < 4 {
              i = i + 1
              double()
            }
            print(n)
            wait(1000)
            if n == 16 {
              print("done")
            }
            return
            print("never")
            """);
    // compiler=akey picks the compiler, and actionKey=1 ties the script to key.autokey.action1,
    // which the file test binds to key 49.
    Files.writeString(directory.resolve("loop.properties"), "compiler=akey\nactionKey=1\n");
    // Autoflush makes each host print reach OUT before input() reads it.
    System.setOut(new PrintStream(OUT, true));
    Main.start();
    input("@wait 10");
  }

  /** Types the lines into the host; returns what it printed meanwhile. */
  private static String input(String... lines)
  {
    int start = OUT.toString().length();
    for(String line : lines)
      Main.input(line);
    return OUT.toString().substring(start);
  }

  /**
   * The script goes inside a quoted argument, so its own quotes are escaped: print("x") becomes
   * /autokey run "print(\"x\")".
   */
  private static String command(String script)
  { return "/autokey run \"" + script.replace("\"", "\\\"") + "\""; }

  /** Runs one line of akey and lets it finish (it starts 5 ticks later). */
  private static String run(String script)
  { return input(command(script), "@wait 12"); }

  private static List<String> chat(String output)
  { return output.lines().filter(line -> line.startsWith("[CHAT] ")).map(line -> line.substring(7)).toList(); }

  /**
   * Fails the test through orElseThrow if no line starts with the prefix; otherwise the rest of
   * the first such line is split at ", ".
   */
  private static List<String> listed(String output, String prefix)
  {
    String line = output.lines().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow();
    return List.of(line.substring(prefix.length()).split(", "));
  }

  /**
   * The overload is looked up by the arguments' runtime classes, so call("add", 1, 2) asks for
   * Integer, Integer and relies on the Number overload matching it; a function with no result
   * gives null.
   */
  private static Object call(String name, Object... arguments) throws Exception
  {
    Class<?>[] types = Arrays.stream(arguments).map(Object::getClass).toArray(Class[]::new);
    return Library.getFunction(name).orElseThrow().getOverload(types).orElseThrow().run(arguments).orElse(null);
  }

  private static class_746 player()
  { return class_310.method_1551().field_1724; }

  @Test
  void reloadListsTheFunctionsAndKeyBindings()
  {
    String output = input("/autokey reload");
    assertTrue(listed(output, "[CHAT] Loaded functions from Autokey Standard Library: ").containsAll(List.of(
            "getArrayLength", "parseBool", "getKey", "setAimlock", "printCommand", "add", "modulo", "greaterEquals", "bitXor")), output);
    assertTrue(listed(output, "[CHAT] Loaded key bindings from Autokey Vanilla Key Bindings: ").containsAll(List.of(
            "forward", "jump", "sneak", "loadToolbarActivator")), output);
  }

  /**
   * "-(7 / 2) + 0.5" divides integrally to 3 and gives -3 + 0.5 = -2.5. "6 & 3 | 8 ^ 1" is 2 | 9 =
   * 11 by precedence. "6.9 & 3" drops the fraction, giving 6 & 3 = 2.
   */
  @ParameterizedTest
  @CsvSource(delimiterString = "=>", value = {
          "print(1 + 2 * 3)            => 7",
          "print((1 + 2) * 3)          => 9",
          "print(\"a\" == \"a\")       => true",
          "print(\"a\" != \"a\")       => false",
          "print(-(7 / 2) + 0.5)       => -2.5",
          "print(7 % 2.5)              => 2.0",
          "print(6 & 3 | 8 ^ 1)        => 11",
          "print(6.9 & 3)              => 2",
          "print(2 < 1.5 || 2 >= 2.0)  => true",
          "print(1.0 / 0)              => Infinity",
          "ping()                      => Pong!",
          "print(\"x\")                => x",
          "print(parseBool(\"true\"))  => true",
          "print(invert(true))         => false",
          "print(and(true, false))     => false",
          "print(or(true, false))      => true",
          "print(equals(1, 1.0))       => true",
          "print(getPositionX() > -1000) => true"
  })
  void printsWhatTheScriptComputes(String script, String chat)
  { assertEquals(List.of(chat), chat(run(script))); }

  /**
   * RuntimeExceptions thrown by functions are reported as runtime errors, while the integral
   * division by zero surfaces as an internal error.
   */
  @ParameterizedTest
  @CsvSource(delimiterString = "=>", value = {
          "throw(\"boom\")           => a runtime error => RuntimeException: boom",
          "slot(12)                  => a runtime error => RuntimeException: The hotbar slot 12 is not between 0 and 8.",
          "slot(-1)                  => a runtime error => RuntimeException: The hotbar slot -1 is not between 0 and 8.",
          "setMaxFPS(5)              => a runtime error => RuntimeException: The max FPS must be between 10 and 260.",
          "setMaxFPS(261)            => a runtime error => RuntimeException: The max FPS must be between 10 and 260.",
          "print(getKey(\"nope\"))   => a runtime error => RuntimeException: There is no key binding named nope.",
          "pressKey(\"nope\")        => a runtime error => RuntimeException: There is no key binding named nope.",
          "wait(-1)                  => a runtime error => RuntimeException: The time to wait cannot be negative.",
          "print(1 / 0)              => an internal error => ArithmeticException: / by zero",
          "print(5 % 0)              => an internal error => ArithmeticException: / by zero"
  })
  void reportsTheErrorsOfFunctions(String script, String kind, String hover)
  {
    String output = run(script);
    assertTrue(output.contains("[CHAT] Command failed with " + kind + ".\n  [HOVER] " + hover + "\n"), output);
  }

  @Test
  void sendsToTheServer()
  {
    assertTrue(run("printPublic(\"hello all\")").contains("[CHAT] <Player> hello all"));
    assertTrue(run("printCommand(\"time set day\")").contains("[SERVER] /time set day"));
  }

  @Test
  void movesThePlayerAndSetsOptions()
  {
    // setMaxFPS(5) fails, so the maxFps of 60 set just before it is the one expected.
    for(String script : List.of("slot(3)", "setYaw(90)", "setPitch(-30)", "setMaxFPS(60)", "setMaxFPS(5)"))
      run(script);
    assertTrue(input("@player").contains(" yaw=90.0 pitch=-30.0 slot=3 maxFps=60"));
    // Ten ticks after jump() the player is above 64, and after thirty more it is back at 64.
    input(command("jump()"), "@wait 10");
    assertTrue(player().method_23318() > 64);
    input("@wait 30");
    assertEquals(64, player().method_23318());
  }

  @Test
  void holdsAndPressesKeyBindings()
  {
    class_304 jump = class_310.method_1551().field_1690.field_1903;
    while(jump.method_1436());

    run("setKey(\"forward\", true)");
    assertEquals(List.of("true"), chat(run("print(getKey(\"forward\"))")));
    run("setKey(\"forward\", false)");
    assertEquals(List.of("false"), chat(run("print(getKey(\"forward\"))")));
    run("pressKey(\"jump\")");
    assertTrue(jump.method_1436());
    assertFalse(jump.method_1436());
  }

  @Test
  void aimLockStopsTheMouseButNotSetYaw()
  {
    run("setAimlock(true)");
    float yaw = player().method_36454();
    // While locked, mouse movement leaves the yaw unchanged, but setYaw and setPitch still apply.
    input("@mouse 100 50");
    assertEquals(yaw, player().method_36454());
    run("setYaw(45)");
    run("setPitch(10)");
    assertEquals(45, player().method_36454());

    // the movement made while locked is dropped, not applied on unlock
    run("setAimlock(false)");
    input("@mouse 100 50");
    // From 45 and 10, a movement of 100 by 50 adds 15 and 7.5 degrees. If the movement made while
    // locked had been kept, the result would differ.
    assertEquals(60, player().method_36454(), 0.001);
    assertEquals(17.5, player().method_36455(), 0.001);
  }

  @Test
  void runsAScriptFileWithBlocksAndFunctions()
  {
    File file = Arrays.stream(File.getFiles()).filter(f -> f.getName().equals("loop")).findFirst().orElseThrow();
    file.compile();
    // After compiling, binding action1 to key 49 and pressing it starts the script.
    input("@wait 10", "@bind key.autokey.action1 49", "@key 49");

    assertEquals(List.of("Running loop...", "2", "4", "16"), chat(input("@wait 15")));
    assertEquals(List.of("done", "loop finished."), chat(input("@wait 25")));
  }

  @Test
  void operatorsKeepIntegralsAndOtherwiseGiveDoubles() throws Exception
  {
    assertEquals(3L, call("add", 1, 2));
    assertEquals(3L, call("subtract", 5L, 2));
    assertEquals(6.0, call("multiply", 2, 3.0));
    assertEquals(6.0, call("multiply", 2, 3.0f));
    assertEquals(3L, call("divide", 7, 2));
    // Integral operands keep Java's long semantics: 7 / 2 truncates to 3, and -7 % 3 takes the
    // dividend's sign, giving -1.
    assertEquals(-1L, call("modulo", -7, 3));
    assertTrue(Double.isNaN((Double)call("modulo", 1.0, 0)));
    assertThrows(ArithmeticException.class, () -> call("divide", 1L, 0));

    // Compared as doubles, both values would round to the same number; the long path keeps them
    // apart.
    assertEquals(true, call("smaller", Long.MAX_VALUE - 1, Long.MAX_VALUE));
    assertEquals(false, call("greater", 1, 1.0));
    assertEquals(true, call("smallerEquals", 1, 1.0));
    assertEquals(false, call("greaterEquals", 0.5, 1));
    assertEquals(false, call("smaller", Double.NaN, 1));
  }

  @Test
  void readsArrays() throws Exception
  {
    Object[] array = { "a", 2, true };
    // The cast keeps the array as one argument instead of spreading it as varargs.
    assertEquals(3, call("getArrayLength", (Object)array));
    assertEquals(2, call("getArrayElementAt", array, 1));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> call("getArrayElementAt", array, 3));
  }
}
