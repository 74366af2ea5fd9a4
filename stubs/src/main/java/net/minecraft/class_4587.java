// Stand-in for Minecraft's MatrixStack (class_4587): the render transform; the host draws untransformed.
package net.minecraft;

public class class_4587 {
}
