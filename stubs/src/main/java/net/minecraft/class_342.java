// Stand-in for Minecraft's TextFieldWidget (class_342): a one-line text field with a cursor; edits its text while focused.
package net.minecraft;

public class class_342 extends class_332 implements class_4068, class_364 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean drawsBackground = true;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 name) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
        }
    }

    /** setDrawsBackground */
    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    /** setText: cut to the maximum length, cursor at the end */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = this.text.length();
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** isFocused */
    public boolean method_25370() {
        return focused;
    }

    /** isActive: focused (the field is always editable) */
    public boolean method_1885() {
        return focused;
    }

    /** setTextFieldFocused */
    public void method_1876(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_1885()) {
            return false;
        }
        if (chr == '§' || chr < ' ' || chr == 127) {
            return false;
        }
        if (text.length() < maxLength) {
            text = text.substring(0, cursor) + chr + text.substring(cursor);
            cursor++;
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_1885()) {
            return false;
        }
        // Modifiers are ignored, so there is no selection, no word-wise move or delete and no
        // clipboard or select-all shortcut, all of which Minecraft's field handles.
        switch (keyCode) {
            case 259 -> { // Backspace
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                }
            }
            case 261 -> { // Delete
                if (cursor < text.length()) {
                    text = text.substring(0, cursor) + text.substring(cursor + 1);
                }
            }
            case 262 -> cursor = Math.min(text.length(), cursor + 1); // Right
            case 263 -> cursor = Math.max(0, cursor - 1); // Left
            case 268 -> cursor = 0; // Home
            case 269 -> cursor = text.length(); // End
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Focuses when the click is inside, unfocuses otherwise; a left click inside puts the cursor under the mouse. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean inside = method_25405(mouseX, mouseY);
        focused = inside;
        if (!inside || button != 0) {
            return false;
        }
        int offset = (int) mouseX - textX();
        // Every character is counted as wide as a space and the text never scrolls, where
        // Minecraft measures the real glyphs of the visible text.
        cursor = Math.min(text.length(), Math.max(0, (offset + 3) / textRenderer.method_1727(" ")));
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int textY = drawsBackground ? y + (height - 8) / 2 : y;
        // Only the text is drawn, with no border, dark box or blinking cursor, which Minecraft
        // draws with the background on and while focused.
        method_27535(matrices, textRenderer, class_2561.method_43470(text), textX(), textY, 0xE0E0E0);
    }

    private int textX() {
        return drawsBackground ? x + 4 : x;
    }
}
