// Stand-in for Minecraft's SignedMessage (class_7471): a signed chat message; the stand-in server does not sign.
package net.minecraft;

public class class_7471 {
}
