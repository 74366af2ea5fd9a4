// Stand-in for Minecraft's ShaderProgram (class_5944): a shader the render system draws with.
package net.minecraft;

public class class_5944 {
}
