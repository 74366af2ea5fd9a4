// Stand-in for Minecraft's GameOptions (class_315): the vanilla key bindings with their default keys, and the max FPS option.
package net.minecraft;

/**
 * Unlike Minecraft's GameOptions, nothing is read from or written to an options file, and the
 * hotbar slot keys are absent, including from allKeys.
 */
public class class_315 {
    private static final class_3675.class_307 KEY = class_3675.class_307.field_1668;
    private static final class_3675.class_307 MOUSE = class_3675.class_307.field_1672;

    public final class_304 field_1894 = new class_304("key.forward", KEY, 87, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", KEY, 65, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", KEY, 83, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", KEY, 68, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", KEY, 32, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", KEY, 340, "key.categories.movement");
    public final class_304 field_1867 = new class_304("key.sprint", KEY, 341, "key.categories.movement");
    public final class_304 field_1822 = new class_304("key.inventory", KEY, 69, "key.categories.inventory");
    public final class_304 field_1831 = new class_304("key.swapOffhand", KEY, 70, "key.categories.inventory");
    public final class_304 field_1869 = new class_304("key.drop", KEY, 81, "key.categories.inventory");
    public final class_304 field_1904 = new class_304("key.use", MOUSE, 1, "key.categories.gameplay");
    public final class_304 field_1886 = new class_304("key.attack", MOUSE, 0, "key.categories.gameplay");
    public final class_304 field_1871 = new class_304("key.pickItem", MOUSE, 2, "key.categories.gameplay");
    public final class_304 field_1890 = new class_304("key.chat", KEY, 84, "key.categories.multiplayer");
    public final class_304 field_1907 = new class_304("key.playerlist", KEY, 258, "key.categories.multiplayer");
    public final class_304 field_1845 = new class_304("key.command", KEY, 47, "key.categories.multiplayer");
    public final class_304 field_26845 = new class_304("key.socialInteractions", KEY, 80, "key.categories.multiplayer");
    public final class_304 field_1835 = new class_304("key.screenshot", KEY, 291, "key.categories.misc");
    public final class_304 field_1824 = new class_304("key.togglePerspective", KEY, 294, "key.categories.misc");
    public final class_304 field_1816 = new class_304("key.smoothCamera", KEY, -1, "key.categories.misc");
    public final class_304 field_1836 = new class_304("key.fullscreen", KEY, 300, "key.categories.misc");
    public final class_304 field_1906 = new class_304("key.spectatorOutlines", KEY, -1, "key.categories.misc");
    public final class_304 field_1844 = new class_304("key.advancements", KEY, 76, "key.categories.misc");
    public final class_304 field_1879 = new class_304("key.saveToolbarActivator", KEY, 67, "key.categories.creative");
    public final class_304 field_1874 = new class_304("key.loadToolbarActivator", KEY, 88, "key.categories.creative");
    /** allKeys (mods' bindings are appended by the key binding helper) */
    public class_304[] field_1839 = {field_1886, field_1904, field_1894, field_1913, field_1881, field_1849, field_1903, field_1832,
            field_1867, field_1869, field_1822, field_1890, field_1907, field_1871, field_1845, field_26845, field_1835,
            field_1824, field_1816, field_1836, field_1906, field_1831, field_1879, field_1874, field_1844};
    private final class_7172<Integer> maxFps = new class_7172<>(120);

    /** getMaxFps */
    public class_7172<Integer> method_42524() {
        return maxFps;
    }
}
