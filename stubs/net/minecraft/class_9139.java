// Stand-in for Minecraft's StreamCodec: a payload's encoder and decoder.
package net.minecraft;

public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
}
