// Stand-in for Minecraft's Style (class_2583): the hover event and formattings of a text; immutable.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

/**
 * Unlike Minecraft's Style, this holds no color, click event, insertion or font.
 */
public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final class_2568 hoverEvent;
    private final Set<class_124> formattings;

    private class_2583(class_2568 hoverEvent, Set<class_124> formattings) {
        this.hoverEvent = hoverEvent;
        this.formattings = formattings;
    }

    /** withHoverEvent */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(hoverEvent, formattings);
    }

    /** getHoverEvent */
    public class_2568 method_10969() {
        return hoverEvent;
    }

    class_2583 withFormatting(class_124 formatting) {
        Set<class_124> set = EnumSet.copyOf(formattings);
        set.add(formatting);
        return new class_2583(hoverEvent, set);
    }
}
