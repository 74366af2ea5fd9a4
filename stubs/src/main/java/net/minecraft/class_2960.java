// Stand-in for Minecraft's Identifier (class_2960): a "namespace:path" name; the namespace defaults to minecraft.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    public class_2960(String id) {
        // ":x" gets an empty namespace here, whereas Minecraft uses minecraft.
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
