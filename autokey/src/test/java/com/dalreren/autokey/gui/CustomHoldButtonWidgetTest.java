/*
 * Checks the scroll bar widget directly, without the host: wheel steps, pressing and dragging its
 * handle, release and disabling.
 */
package com.dalreren.autokey.gui;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CustomHoldButtonWidgetTest {
    @Test
    void wheelAndDragMoveTheScrollPercentage() {
        // The 15 pixel handle travels 114 pixels of the 129 pixel track.
        var bar = new CustomHoldButtonWidget(0, 0, new class_2960("autokey:textures/gui/menu.png"), 0, 208, 12, 208, 6, 15, 129);
        // With a scroll amount of 3, one wheel step of -1 moves the bar a third of the way, to
        // 1/3.
        bar.setScrollAmount(3);
        assertTrue(bar.method_25401(0, 0, -1));
        assertEquals(1 / 3F, bar.getScrollPercentage(), 1e-6);
        assertTrue(bar.percentageChanged());
        // percentageChanged reports a change once and then clears.
        assertFalse(bar.percentageChanged());
        bar.method_25401(0, 0, -5);
        assertEquals(1, bar.getScrollPercentage());
        bar.method_25401(0, 0, 1);
        // One step back leaves the handle at 2/3 of 114, about 76 pixels down, so a press at y 10
        // misses it.
        assertFalse(bar.method_25402(3, 10, 0), "the handle is no longer at the top");

        // Held at its top, the handle follows the mouse when rendered, until released.
        bar.resetY();
        assertTrue(bar.method_25402(3, 2, 0));
        bar.method_25394(new class_4587(), 100, 59, 0);
        // Pressed 2 pixels into the handle, mouse y 59 puts its top at 57, and 57/114 = 0.5.
        assertEquals(0.5, bar.getScrollPercentage(), 1e-6);
        bar.method_25394(new class_4587(), 100, 500, 0);
        assertEquals(1, bar.getScrollPercentage());
        assertTrue(bar.method_25406(100, 500, 0));
        bar.method_25394(new class_4587(), 100, 2, 0);
        // Once released, the handle ignores the mouse.
        assertEquals(1, bar.getScrollPercentage());
        assertTrue(bar.percentageChanged());

        bar.enabled(false);
        assertFalse(bar.method_25401(0, 0, 1));
        assertFalse(bar.method_25402(3, 120, 0));
        bar.resetY();
        assertTrue(bar.percentageChanged());
        assertEquals(0, bar.getScrollPercentage());
    }
}
