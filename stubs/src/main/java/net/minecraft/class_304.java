// Stand-in for Minecraft's KeyBinding (class_304): a named action bound to a key; counts the presses of its key.
// The category only groups bindings on the Controls screen, which the host does not have.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();

    private final String translationKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.put(boundKey, this);
    }

    /** onKeyPressed: counts a press of the binding bound to the key */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    /** setKeyPressed */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) {
            binding.method_23481(pressed);
        }
    }

    /** updateKeysByCode: rebinds the key lookup after bound keys changed */
    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) {
            KEY_TO_BINDINGS.put(binding.boundKey, binding);
        }
    }

    /** The binding of a translation key, or null (the Controls screen's lookup). */
    public static class_304 byTranslationKey(String translationKey) {
        return KEYS_BY_ID.get(translationKey);
    }

    /** wasPressed: consumes one counted press */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** isPressed */
    public boolean method_1434() {
        return pressed;
    }

    /** setPressed */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** matchesKey: a keyboard key code (the scan code is not used) */
    public boolean method_1417(int keyCode, int scanCode) {
        return boundKey.method_1442() == class_3675.class_307.field_1668 && boundKey.method_1444() == keyCode && keyCode != -1;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** setBoundKey */
    public void method_1422(class_3675.class_306 boundKey) {
        this.boundKey = boundKey;
    }
}
