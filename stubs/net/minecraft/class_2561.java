// Stand-in for Minecraft's Component (MutableComponent folded in): a translatable key or a literal,
// and appended parts. getString resolves keys through the language table (class_2477), falling back
// to the key. Styles are taken and not kept: nothing here draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2561 {
    private final String key;
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String key, String literal) {
        this.key = key;
        this.literal = literal;
    }

    /** translatable. */
    public static class_2561 method_43471(String key) {
        return new class_2561(key, null);
    }

    /** literal. */
    public static class_2561 method_43470(String text) {
        return new class_2561(null, text);
    }

    /** withStyle. */
    public class_2561 method_27692(class_124 formatting) {
        return this;
    }

    /** withColor. */
    public class_2561 method_54663(int color) {
        return this;
    }

    /** append. */
    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** getVisualOrderText. */
    public class_5481 method_30937() {
        return new class_5481(getString());
    }

    public String getString() {
        StringBuilder text = new StringBuilder(key != null ? class_2477.translate(key) : literal);
        for (class_2561 sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
