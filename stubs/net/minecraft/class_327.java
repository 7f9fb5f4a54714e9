// Stand-in for Minecraft's Font: only passed to the draw calls; text is not measured.
package net.minecraft;

public class class_327 {
}
