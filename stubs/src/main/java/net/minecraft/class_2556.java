// Stand-in for Minecraft's MessageType (class_2556): the kind of a chat message.
package net.minecraft;

public class class_2556 {
    /** Parameters */
    public static class class_7602 {
    }
}
