// Stand-in for Minecraft's MinecraftClient (class_310): the game client, its screen, options, player and tick.
// The window is 427x240 scaled pixels. Game state belongs to the thread that created the client.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static class_310 instance;

    /** player */
    public class_746 field_1724;
    /** options */
    public class_315 field_1690 = new class_315();
    /** currentScreen */
    public class_437 field_1755;
    /** inGameHud */
    public class_329 field_1705;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** mouse */
    public final class_312 field_1729 = new class_312(this);
    /** runDirectory */
    public final java.io.File field_1697;
    private final class_1144 soundManager = new class_1144();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(java.io.File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: null closes the open screen */
    public void method_1507(class_437 screen) {
        // The old screen is not told it was removed, and null never becomes the title screen, as
        // it does in Minecraft when no world is loaded.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** Runs the task now on the client's thread, else at the start of its next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** tick */
    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (field_1724 != null) {
            field_1724.method_5773(field_1690);
        }
        field_1729.method_1606();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
