/*
 * Declares accessors for three Vec3Spring values and three cloak coordinates, plus an update call
 * that takes tickDelta.
 */
package delta.academy.cosmetics;

import com.cobblemon.mod.common.api.riding.util.Vec3Spring;

public interface ClientPlayerAnimationData {
    Vec3Spring getLocalVelocity();
    Vec3Spring getWorldVelocity();
    Vec3Spring getInput();
    double getCloakX();
    double getCloakY();
    double getCloakZ();
    void update(float tickDelta);
}
