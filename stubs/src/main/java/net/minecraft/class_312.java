// Stand-in for Minecraft's Mouse (class_312): the cursor movement since the last update turns the player.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    /** cursorDeltaX */
    public double field_1789;
    /** cursorDeltaY */
    public double field_1787;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** updateMouse */
    public void method_1606() {
        double dx = field_1789;
        double dy = field_1787;
        field_1789 = 0;
        field_1787 = 0;
        if (client.field_1724 != null && client.field_1755 == null) {
            client.field_1724.method_5872(dx, dy);
        }
    }
}
