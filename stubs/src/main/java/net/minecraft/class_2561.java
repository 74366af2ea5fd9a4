// Stand-in for Minecraft's Text (class_2561): a chat/GUI text with a style.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    /** translatable: resolved from the lang files when read */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string, null);
    }

    /** getStyle */
    class_2583 method_10866();
}
