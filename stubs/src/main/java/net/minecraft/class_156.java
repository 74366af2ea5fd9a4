// Stand-in for Minecraft's Util (class_156): the operating system, whose "open" prints "[OPEN] path" instead.
package net.minecraft;

public class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    /** getOperatingSystem */
    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    /** OperatingSystem */
    public static class class_158 {
        /** open */
        public void method_672(java.io.File file) {
            System.out.println("[OPEN] " + file.getAbsolutePath());
        }
    }
}
