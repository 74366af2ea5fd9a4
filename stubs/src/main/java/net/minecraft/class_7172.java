// Stand-in for Minecraft's SimpleOption (class_7172): one game option value.
package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T defaultValue) {
        this.value = defaultValue;
    }

    /** getValue */
    public T method_41753() {
        return value;
    }

    /** setValue */
    public void method_41748(T value) {
        // No validation or change callback here, unlike Minecraft's setValue.
        this.value = value;
    }
}
