package com.dalreren.autokey.file;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.language.Languages;
import com.dalreren.autokey.util.Feedback;
import com.dalreren.autokey.util.Numbers;
import com.dalreren.autokey.util.TickScheduler;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Scanner;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * A script: every file named NAME.something in the autokey folder of the game directory. Sources are
 * NAME.language, the compiled script NAME.aasm and the settings NAME.properties.
 */
public final class File {
    private static final class_5250 COMPILED_TEXT = class_2561.method_43471("autokey.file.compiled");
    private static final class_5250 COMPILE_ERROR_TEXT = class_2561.method_43471("autokey.file.compile_error");
    /**
     * The array is replaced as a whole, never changed in place, so a caller holding an older array
     * keeps the older set.
     */
    private static File[] files = new File[0];

    private final String name;
    private final PropertyManager propertyManager;
    private final StateManager stateManager;
    private final ExecutionManager executionManager;
    private final UIManager uiManager = new UIManager();

    /**
     * Loads the saved properties, if there are any, and binds the action slot they name.
     */
    private File(String name) {
        this.name = name;
        this.propertyManager = new PropertyManager(this);
        this.stateManager = new StateManager(this);
        this.executionManager = new ExecutionManager(this);

        if (path("properties").exists()) {
            propertyManager.load();
        }
        // Only actionKey 1 to 9 binds, to slots 0 to 8. For example, "3" binds slot 2. The default
        // 0 or a non-number binds nothing.
        Numbers.parseInt(propertyManager.getProperty("actionKey"))
                .filter(number -> number > 0 && number < 10)
                .ifPresent(number -> Autokey.setAction(number - 1, this));
    }

    /**
     * One file per name, sorted by name.
     */
    public static File[] getFiles() {
        return files;
    }

    /**
     * Rescans the folder. A name that is still there keeps its File object.
     */
    public static void updateFiles() {
        TreeSet<String> names = new TreeSet<>();
        // listFiles returns null when the folder cannot be listed, which throws here.
        for (java.io.File file : Objects.requireNonNull(getDirectory().listFiles())) {
            int dot = file.getName().lastIndexOf('.');
            // dot > 0 skips names starting with a dot and names without one. lastIndexOf keeps
            // inner dots, so "a.b.lua" gives the name "a.b".
            if (file.isFile() && dot > 0) {
                names.add(file.getName().substring(0, dot));
            }
        }

        Map<String, File> old = new HashMap<>();
        for (File file : files) {
            old.put(file.name, file);
        }
        // Reusing a File keeps its managers, running VM and UI callbacks. Only new names run the
        // constructor, which loads properties and may bind an action slot. The TreeSet gives the
        // sorted order.
        files = names.stream().map(name -> old.containsKey(name) ? old.get(name) : new File(name)).toArray(File[]::new);
    }

    /**
     * The autokey folder of the game directory, made if it is missing.
     */
    public static java.io.File getDirectory() {
        java.io.File directory = FabricLoader.getInstance().getGameDir().resolve("autokey").toFile();
        // The result of mkdirs is ignored; an existing folder is fine.
        directory.mkdirs();
        return directory;
    }

    public String getName() {
        return name;
    }

    /**
     * The extensions of this script's sources, sorted; aasm and properties are not sources.
     */
    public String[] getLanguages() {
        String prefix = name + ".";
        // The prefix includes the dot, so "foo" does not pick up "foobar.lua". "foo.bar.lua" gives
        // "bar.lua", which the filter below drops.
        String[] fileNames = getDirectory().list((directory, fileName) -> fileName.startsWith(prefix));
        return Arrays.stream(Objects.requireNonNull(fileNames))
                .map(fileName -> fileName.substring(prefix.length()))
                .filter(extension -> !extension.isEmpty() && !extension.contains(".") && !extension.equals("aasm") && !extension.equals("properties"))
                .sorted()
                .toArray(String[]::new);
    }

    /**
     * Compiles NAME.compiler on its own thread and writes NAME.aasm. The state is COMPILING until
     * then, COMPILED or UN_COMPILED after it.
     */
    public void compile() {
        // The compiler property is both the language and the source extension. It is read before
        // scheduling, so the job uses the value at call time.
        String compiler = propertyManager.getProperty("compiler");
        stateManager.setCompilingState(CompilingState.COMPILING);

        TickScheduler.schedule(unused -> {
            boolean compiled = false;
            try (Scanner source = new Scanner(path(compiler))) {
                Optional<String> aasm = Languages.compile(compiler, name, source);
                if (aasm.isPresent()) {
                    // Any existing NAME.aasm is overwritten.
                    Files.writeString(path("aasm").toPath(), aasm.get());
                    Feedback.sendClientMessage(COMPILED_TEXT, name, name + ".aasm");
                    compiled = true;
                }
            } catch (IOException e) {
                Feedback.sendClientMessage(COMPILE_ERROR_TEXT, name, e.getMessage());
            }
            // An empty result, with no message sent, ends UN_COMPILED just like a read error.
            stateManager.setCompilingState(compiled ? CompilingState.COMPILED : CompilingState.UN_COMPILED);
        }, true);
    }

    /**
     * The file NAME.extension in the folder.
     */
    java.io.File path(String extension) {
        return new java.io.File(getDirectory(), name + "." + extension);
    }

    public PropertyManager getPropertyManager() {
        return propertyManager;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public ExecutionManager getExecutionManager() {
        return executionManager;
    }

    public UIManager getUIManager() {
        return uiManager;
    }
}
