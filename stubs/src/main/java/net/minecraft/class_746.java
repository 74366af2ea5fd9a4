// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player in a flat world whose ground is at y=64;
// it walks by the movement key bindings, jumps and falls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 {
    private static final double GROUND = 64;

    /** networkHandler */
    public final class_634 field_3944;
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private double x;
    private double y;
    private double z;
    private double velocityY;
    private float yaw;
    private float pitch;

    public class_746(class_634 networkHandler, GameProfile profile, double x, double y, double z) {
        this.field_3944 = networkHandler;
        this.profile = profile;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** tick: moves by the held movement keys (blocks per tick), then by the vertical velocity with gravity */
    public void method_5773(class_315 options) {
        double forward = (options.field_1894.method_1434() ? 1 : 0) - (options.field_1881.method_1434() ? 1 : 0);
        double sideways = (options.field_1913.method_1434() ? 1 : 0) - (options.field_1849.method_1434() ? 1 : 0);
        double speed = options.field_1832.method_1434() ? 0.03 : options.field_1867.method_1434() ? 0.13 : 0.1;
        double radians = Math.toRadians(yaw);
        // Moves the full speed every tick, with none of Minecraft's acceleration or friction.
        x += (sideways * Math.cos(radians) - forward * Math.sin(radians)) * speed;
        z += (forward * Math.cos(radians) + sideways * Math.sin(radians)) * speed;

        if (options.field_1903.method_1434() && y == GROUND && velocityY == 0) {
            method_6043();
        }
        y += velocityY;
        velocityY = (velocityY - 0.08) * 0.98;
        if (y <= GROUND) {
            y = GROUND;
            velocityY = 0;
        }
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** jump */
    public void method_6043() {
        // Unlike Minecraft, a sprinting jump gets no forward boost here.
        velocityY = 0.42;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** changeLookDirection */
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        yaw += (float) cursorDeltaX * 0.15F;
        pitch = Math.max(-90, Math.min(90, pitch + (float) cursorDeltaY * 0.15F));
    }

    /** getUuid */
    public java.util.UUID method_5667() {
        return profile.getId();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }
}
