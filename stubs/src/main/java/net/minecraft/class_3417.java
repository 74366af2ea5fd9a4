// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mods play.
package net.minecraft;

public class class_3417 {
    /** UI_BUTTON_CLICK */
    public static final class_3414 field_15015 = new class_3414(new class_2960("minecraft:ui.button.click"));
}
