// Stand-in for Minecraft's StreamEncoder.
package net.minecraft;

@FunctionalInterface
public interface class_9142<B, V> {
    void encode(B buffer, V value);
}
