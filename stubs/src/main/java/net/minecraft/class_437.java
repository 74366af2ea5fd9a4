// Stand-in for Minecraft's Screen (class_437): a GUI screen sized to the window; Esc closes it.
package net.minecraft;

public class class_437 extends class_332 implements class_4068, class_364 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    protected int field_22789;
    /** height */
    protected int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init */
    protected void method_25426() {
    }

    /** init with client and size */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
    }

    /** renderBackground: the dimmed game behind the screen, no texture */
    public void method_25420(class_4587 matrices) {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc always closes here; Minecraft closes only when shouldCloseOnEsc() allows.
        if (keyCode == 256) {
            field_22787.method_1507(null);
            return true;
        }
        return false;
    }
}
