// Stand-in for Minecraft's ChatHud (class_338): shows a message by printing "[CHAT] text" (formatting codes removed)
// and its hover text as "  [HOVER] " lines.
package net.minecraft;

public class class_338 {
    /** addMessage */
    public void method_1812(class_2561 message) {
        StringBuilder out = new StringBuilder("[CHAT] ").append(plain(message));
        class_2568 hover = message.method_10866().method_10969();
        class_2561 hoverText = hover == null ? null : hover.method_10891(class_2568.class_5247.field_24342);
        if (hoverText != null) {
            for (String line : plain(hoverText).split("\n")) {
                out.append("\n  [HOVER] ").append(line);
            }
        }
        System.out.println(out);
    }

    private static String plain(class_2561 text) {
        return text.getString().replaceAll("(?s)§.", "");
    }
}
