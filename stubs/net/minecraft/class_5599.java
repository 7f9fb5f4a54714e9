// Stand-in for Minecraft's EntityModelSet; the stand-in models build themselves.
package net.minecraft;

public class class_5599 {
}
