package com.dalreren.autokey.file;

import com.dalreren.autokey.util.Feedback;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * The settings of a file, kept in NAME.properties. Every key has a default, so no getter returns null.
 */
public final class PropertyManager {
    private static final class_5250 SAVE_ERROR_TEXT = class_2561.method_43471("autokey.file.property_save_error");
    private static final class_5250 LOAD_ERROR_TEXT = class_2561.method_43471("autokey.file.property_load_error");
    private static final Properties DEFAULTS = new Properties();

    static {
        DEFAULTS.setProperty("compiler", "");
        DEFAULTS.setProperty("actionKey", "0");
        DEFAULTS.setProperty("chatPrefix", "");
        DEFAULTS.setProperty("chatSubscribed", "false");
        DEFAULTS.setProperty("onlyAllowClientMessages", "false");
    }

    private final File file;
    /**
     * Lookups fall back to DEFAULTS. clear() in load never removes the defaults.
     */
    private final Properties properties = new Properties(DEFAULTS);

    PropertyManager(File file) {
        this.file = file;
    }

    public String getProperty(String key) {
        // Only keys in DEFAULTS are sure to be non-null.
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    /**
     * Writes the properties; false after telling in chat what failed.
     */
    public boolean save() {
        try (Writer writer = Files.newBufferedWriter(file.path("properties").toPath())) {
            // store writes only keys set on this object, not the defaults.
            properties.store(writer, null);
            return true;
        } catch (IOException e) {
            Feedback.sendClientMessage(SAVE_ERROR_TEXT, file.getName(), e.toString());
            return false;
        }
    }

    /**
     * Replaces the properties with the saved ones (keys missing there fall back to their defaults);
     * false after telling in chat what failed, the properties then stay as they were.
     */
    public boolean load() {
        // The file is read into a separate object, so a failed read leaves the current properties
        // untouched.
        Properties loaded = new Properties();
        try (Reader reader = Files.newBufferedReader(file.path("properties").toPath())) {
            loaded.load(reader);
        } catch (IOException e) {
            Feedback.sendClientMessage(LOAD_ERROR_TEXT, file.getName(), e.toString());
            return false;
        }
        properties.clear();
        properties.putAll(loaded);
        return true;
    }
}
