// Stand-in for Minecraft's InputUtil (class_3675): keys of the keyboard and the mouse, one object per type and code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3675 {
    /** UNKNOWN_KEY */
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    /** Key */
    public static final class class_306 {
        /**
         * Unlike Minecraft's Key, this holds no translation key or display text.
         */
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        /** getCode */
        public int method_1444() {
            return code;
        }

        /** getCategory */
        public class_307 method_1442() {
            return type;
        }
    }

    /** Type */
    public enum class_307 {
        /** KEYSYM: a keyboard key by its GLFW code */
        field_1668,
        /** MOUSE: a mouse button */
        field_1672;

        private final Map<Integer, class_306> keys = new HashMap<>();

        /** createFromCode */
        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(this, c));
        }
    }
}
