// Stand-in for Minecraft's Formatting (class_124): the text formattings the mods use.
package net.minecraft;

public enum class_124 {
    /** ITALIC */
    field_1056,
    /** GRAY */
    field_1080,
    /** RED */
    field_1061
}
