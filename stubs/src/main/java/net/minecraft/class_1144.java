// Stand-in for Minecraft's SoundManager (class_1144): the host has no audio device, so sounds play silently.
package net.minecraft;

public class class_1144 {
    /** play */
    public void method_4873(class_1113 sound) {
    }
}
