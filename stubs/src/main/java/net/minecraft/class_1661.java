// Stand-in for Minecraft's PlayerInventory (class_1661): the selected hotbar slot.
package net.minecraft;

public class class_1661 {
    /** selectedSlot */
    public int field_7545;

    /** isValidHotbarIndex */
    public static boolean method_7380(int slot) {
        return slot >= 0 && slot < 9;
    }
}
