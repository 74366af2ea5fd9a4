// Stand-in for Minecraft's CommandRegistryAccess (class_7157): the registries commands can use; the mods use none.
package net.minecraft;

public class class_7157 {
}
