// Stand-in for Minecraft's FormattedCharSequence: one line of text ready to draw.
package net.minecraft;

public final class class_5481 {
    private final String text;

    class_5481(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
