// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the game options' key list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

import java.util.Arrays;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_310 client = class_310.method_1551();
        // Before the client's options exist, the binding is dropped here; Fabric keeps it and adds
        // it later.
        if (client != null && client.field_1690 != null) {
            class_315 options = client.field_1690;
            options.field_1839 = Arrays.copyOf(options.field_1839, options.field_1839.length + 1);
            options.field_1839[options.field_1839.length - 1] = keyBinding;
        }
        return keyBinding;
    }
}
