// Stand-in for Minecraft's AbstractSelectionList: rows of one height, full width, scrolled by an
// amount; draws the rows in view and gives a click to the row under the mouse.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E focused;

    protected class_350(int x, int y, int width, int height, int itemHeight) {
        super(x, y, width, height);
        this.itemHeight = itemHeight;
    }

    /** children: the entries. */
    public List<E> method_25396() {
        return children;
    }

    /** getFocused: the entry last clicked. */
    public E method_25336() {
        return focused;
    }

    /** getEntry. */
    protected E method_25326(int index) {
        return children.get(index);
    }

    /** clearEntries. */
    protected void method_25339() {
        children.clear();
        focused = null;
    }

    /** addEntry; returns its index. */
    protected int method_25321(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    /** getScrollAmount. */
    public double method_25341() {
        return scrollAmount;
    }

    /** setScrollAmount, clamped to 0..getMaxScroll. */
    public void method_25307(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, method_25331()));
    }

    /** getMaxScroll: how far the content reaches below the list. */
    public int method_25331() {
        return Math.max(0, method_25317() - field_22759);
    }

    /** getMaxPosition: height of the content. */
    protected int method_25317() {
        return children.size() * itemHeight;
    }

    /** getScrollbarPosition. */
    protected int method_25329() {
        return method_46426() + field_22758 - 6;
    }

    /** renderWidget: each row in view, then the scrollbar when the content does not fit. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25307(scrollAmount); // the content may have shrunk since the last scroll
        for (int index = 0; index < children.size(); index++) {
            int rowTop = rowTop(index);
            if (rowTop + itemHeight > method_46427() && rowTop < method_55443()) {
                method_44397(graphics, mouseX, mouseY, partialTick, index, method_46426(), rowTop, field_22758, itemHeight);
            }
        }
        if (method_25331() > 0) {
            int barX = method_25329();
            graphics.method_25294(barX, method_46427(), barX + 6, method_55443(), 0xFF000000);
        }
    }

    /** renderItem: one row. */
    protected void method_44397(class_332 graphics, int mouseX, int mouseY, float partialTick, int index, int x, int y, int entryWidth, int entryHeight) {
        E entry = method_25326(index);
        entry.method_25343(graphics, index, x, y, entryWidth, entryHeight, mouseX, mouseY, entry == focused, partialTick);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) return false;
        int index = (int) Math.floor((mouseY - method_46427() + scrollAmount) / itemHeight);
        if (index < 0 || index >= children.size()) return false;
        E entry = children.get(index);
        if (!entry.method_25402(mouseX, mouseY, button)) return false;
        focused = entry;
        return true;
    }

    private int rowTop(int index) {
        return method_46427() - (int) scrollAmount + index * itemHeight;
    }

    /** Entry: one row; render is given x before y. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 graphics, int index, int x, int y, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float partialTick);
    }
}
