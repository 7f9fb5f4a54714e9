// Stand-in for Minecraft's Mth: the clamps, lerps and trigonometry this project calls.
package net.minecraft;

public class class_3532 {
    /** clamp (int). */
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp (float). */
    public static float method_15363(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /** lerp (double). */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp (float). */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** rotLerp: lerp of angles in degrees, the short way round. */
    public static float method_17821(float delta, float start, float end) {
        float difference = (end - start) % 360f;
        if (difference >= 180f) difference -= 360f;
        if (difference < -180f) difference += 360f;
        return start + delta * difference;
    }

    /** sin. */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    /** cos. */
    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }
}
