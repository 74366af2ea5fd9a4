/*
 * Builds a lookup from fixed string names such as "forward" or "jump" to class_304 values read
 * from the class_315 options object on class_310.method_1551(), serving KeyBindingsAPI. A new map
 * is built on each call, so callers never share one map between calls.
 */
package com.dalreren.autokey_standardlibrary_vanillakeybindings.entrypoints;

import com.dalreren.autokey.language.KeyBindingsAPI;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

public class VanillaKeyBindings implements KeyBindingsAPI {

    /**
     * Returns an empty map while the options field is still null, so callers must handle zero
     * entries and may retry later; otherwise the map has 25 distinct keys.
     */
    public Map<String, ? extends class_304> getKeyBindings() {

        Map<String, class_304> keyBindings = new HashMap<>();

        class_315 options = class_310.method_1551().field_1690;

        if (options == null) {
            // Options are not set yet.
            return new HashMap<>();
        }

        // Names are case-sensitive, and a repeated name would overwrite the earlier entry, so each
        // name must stay unique.
        keyBindings.put("forward", options.field_1894);
        keyBindings.put("left", options.field_1913);
        keyBindings.put("back", options.field_1881);
        keyBindings.put("right", options.field_1849);

        keyBindings.put("jump", options.field_1903);
        keyBindings.put("sneak", options.field_1832);
        keyBindings.put("sprint", options.field_1867);

        keyBindings.put("inventory", options.field_1822);
        keyBindings.put("swapHands", options.field_1831); // swap the item from the off-hand and the main hand.
        keyBindings.put("drop", options.field_1869);

        keyBindings.put("use", options.field_1904);
        keyBindings.put("attack", options.field_1886);
        keyBindings.put("pickItem", options.field_1871);

        keyBindings.put("chat", options.field_1890);
        keyBindings.put("playerList", options.field_1907);
        keyBindings.put("command", options.field_1845);
        keyBindings.put("socialInteractions", options.field_26845);

        keyBindings.put("screenshot", options.field_1835);
        keyBindings.put("togglePerspective", options.field_1824);
        keyBindings.put("smoothCamera", options.field_1816);
        keyBindings.put("fullscreen", options.field_1836);
        keyBindings.put("spectatorOutlines", options.field_1906);

        keyBindings.put("advancements", options.field_1844);

        // HashMap keeps no insertion order, so iteration order differs from this listing.
        keyBindings.put("saveToolbarActivator", options.field_1879);
        keyBindings.put("loadToolbarActivator", options.field_1874);

        return keyBindings;
    }
}
