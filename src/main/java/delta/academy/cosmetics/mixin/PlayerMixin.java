/*
 * Attaches spring-smoothed motion vectors and cloak angles to each player, exposing them through
 * ClientPlayerAnimationData. update works only on a level whose field_9236 flag is set. It splits
 * velocity into a look-relative basis, reads movement input, refreshes the three cloak angles and
 * feeds the three springs. Getters return what the last update left, so the cloak angles stay at
 * zero until update runs.
 */
package delta.academy.cosmetics.mixin;

import com.cobblemon.mod.common.api.riding.util.Vec3Spring;

import delta.academy.cosmetics.ClientPlayerAnimationData;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1657.class)
public class PlayerMixin implements ClientPlayerAnimationData {
	/**
	 * Each getter returns this same spring instance on every call rather than a snapshot.
	 */
	@Unique
	Vec3Spring localVelocity = new Vec3Spring();

	@Unique
	Vec3Spring worldVelocity = new Vec3Spring();

	@Unique
	Vec3Spring input = new Vec3Spring();

	@Unique
	double cloakX = 0.0;

	@Unique
	double cloakY = 0.0;

	@Unique
	double cloakZ = 0.0;

	@Override
	public Vec3Spring getLocalVelocity() {
		return localVelocity;
	}

	@Override
	public Vec3Spring getWorldVelocity() {
		return worldVelocity;
	}

	@Override
	public Vec3Spring getInput() {
		return input;
	}

	@Override
	public double getCloakX() {
		return cloakX;
	}

	@Override
	public double getCloakY() {
		return cloakY;
	}

	@Override
	public double getCloakZ() {
		return cloakZ;
	}

	@Override
	public void update(float delta) {
		var player = (class_1657)(Object)this;
		if (!player.method_37908().field_9236) {
			return;
		}

		var worldVelocity = player.method_18798();

		// right comes from up cross forward, so it stays horizontal; forward keeps the look pitch,
		// so the three axes are orthogonal only when looking level.
		var forward = player.method_5720().method_1029();
		var up = new class_243(0, 1, 0);
		var right = up.method_1036(forward).method_1029();

		// Each local component is the dot product of velocity with one axis: facing along +Z,
		// right is (1,0,0), so world velocity (0,0,1) becomes local (0,0,1).
		var localVelocity = new class_243(
				worldVelocity.method_1026(right),
				worldVelocity.method_1026(up),
				worldVelocity.method_1026(forward)
		);

		// Both input axes are negated and clamped to [-1, 1]; vertical input is 1 when field_6282
		// is set, else -1 when method_5715 returns true, else 0.
		float inputRight = Math.max(Math.min(1.0f, player.field_6212 * -1.0f), -1.0f);
		float inputForward = Math.max(Math.min(1.0f, player.field_6250 * -1.0f), -1.0f);

		int inputUp = 0;
		if (player.field_6282) {
			inputUp = 1;
		}
		else if (player.method_5715()) {
			inputUp = -1;
		}

		class_243 input = new class_243(inputRight, inputUp, inputForward);

		updateCloakRotations(delta);

		this.localVelocity.update(localVelocity, 90.0, 18.0);
		this.worldVelocity.update(worldVelocity, 90.0, 18.0);
		this.input.update(input, 90.0, 18.0);
	}

	/**
	 * Derives cloak angles from how far the field_7524/field_7500 point trails the interpolated
	 * position, split along the body facing. Standing still with no bob and method_18276 false
	 * gives cloakX 6, cloakY 0, cloakZ -10. A dy of 5 makes lift 50, clamped to 32, so cloakX
	 * becomes 38.
	 */
	@Unique
	private void updateCloakRotations(float delta) {
		var player = (class_1657)(Object)this;

		double dx = class_3532.method_16436(delta, player.field_7524, player.field_7500) - class_3532.method_16436(delta, player.field_6014, player.method_23317());
		double dy = class_3532.method_16436(delta, player.field_7502, player.field_7521) - class_3532.method_16436(delta, player.field_6036, player.method_23318());
		double dz = class_3532.method_16436(delta, player.field_7522, player.field_7499) - class_3532.method_16436(delta, player.field_5969, player.method_23321());
		float bodyYaw = class_3532.method_17821(delta, player.field_6220, player.field_6283);
		// 0.017453292 converts the interpolated body yaw from degrees to radians.
		double yawSin = class_3532.method_15374(bodyYaw * 0.017453292f);
		double negativeYawCos = -class_3532.method_15362(bodyYaw * 0.017453292f);

		float cloakLift = (float)dy * 10.0f;
		cloakLift = class_3532.method_15363(cloakLift, -6.0f, 32.0f);

		// forwardTilt is the trailing offset along the body facing and sideTilt the offset across
		// it, each scaled by 100 and then clamped.
		float forwardTilt = (float)(dx * yawSin + dz * negativeYawCos) * 100.0f;
		forwardTilt = class_3532.method_15363(forwardTilt, 0.0f, 150.0f);

		float sideTilt = (float)(dx * negativeYawCos - dz * yawSin) * 100.0f;
		sideTilt = class_3532.method_15363(sideTilt, -20.0f, 20.0f);

		if (forwardTilt < 0.0f) {
			forwardTilt = 0.0f;
		}

		float bobAmount = class_3532.method_16439(delta, player.field_7505, player.field_7483);
		cloakLift += class_3532.method_15374(class_3532.method_16439(delta, player.field_6039, player.field_5973) * 6.0f) * 32.0f * bobAmount;

		if (player.method_18276()) {
			cloakLift += 25.0f;
		}

		cloakX = 6.0f + forwardTilt / 2.0f + cloakLift;
		cloakY = sideTilt / 2.0f;
		cloakZ = -10.0f - sideTilt / 2.0f;
	}
}
