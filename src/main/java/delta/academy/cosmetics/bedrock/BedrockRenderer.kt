package delta.academy.cosmetics.bedrock

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * Draws a Bedrock model from [BedrockModelRepository] in the current pose. Bedrock pixels (y up)
 * become model-part units: (x, -y, z) / 16, so the model's origin sits at the pose's origin and its
 * front (-z) faces the way the pose's -z does.
 */
object BedrockRenderer {
    /**
     * Times are in ticks; the animation runs at [animationTime] when given, else at [time]. MoLang
     * in the animation reads the state's runtime. An unknown model or a null texture draws nothing;
     * an unknown animation draws the model at rest.
     */
    fun render(
        model: class_2960,
        state: PosableState,
        texture: class_2960?,
        poseStack: class_4587,
        bufferSource: class_4597,
        light: Int,
        time: Float,
        animation: class_2960?,
        animationTime: Number? = null,
        emissive: Boolean = false,
        translucent: Boolean = false
    ) {
        val ticks = animationTime?.toFloat() ?: time
        state.ticks = ticks
        val geometry = BedrockModelRepository.getModel(model) ?: return
        if (texture == null) return

        val renderType = when {
            emissive -> class_1921.method_23026(texture)
            translucent -> class_1921.method_23580(texture)
            else -> class_1921.method_23578(texture)
        }
        val pose = animation?.let { BedrockAnimationRepository.getAnimation(it) }
            ?.let { AnimationPose(it, it.localTime(ticks / 20.0), state) }
        val buffer = bufferSource.getBuffer(renderType)
        for (bone in geometry.roots) {
            renderBone(bone, pose, poseStack, buffer, light)
        }
    }

    private class AnimationPose(val animation: BedrockAnimation, val seconds: Double, val state: PosableState)

    private fun renderBone(bone: BedrockBone, pose: AnimationPose?, poseStack: class_4587, buffer: class_4588, light: Int) {
        val boneAnimation = pose?.animation?.bones?.get(bone.name)
        val rotation = Vector3f(bone.rotation)
        boneAnimation?.rotation?.evaluate(pose.seconds, pose.state.runtime)?.let { rotation.add(it) }
        val position = boneAnimation?.position?.evaluate(pose.seconds, pose.state.runtime) ?: Vector3f()
        val scale = boneAnimation?.scale?.evaluate(pose.seconds, pose.state.runtime) ?: Vector3f(1F)

        poseStack.method_22903()
        poseStack.method_46416(
            (bone.pivot.x + position.x) / 16F,
            -(bone.pivot.y + position.y) / 16F,
            (bone.pivot.z + position.z) / 16F
        )
        rotate(poseStack, rotation)
        poseStack.method_22905(scale.x, scale.y, scale.z)
        poseStack.method_46416(-bone.pivot.x / 16F, bone.pivot.y / 16F, -bone.pivot.z / 16F)

        for (cube in bone.cubes) {
            renderCube(cube, poseStack, buffer, light)
        }
        for (child in bone.children) {
            renderBone(child, pose, poseStack, buffer, light)
        }
        poseStack.method_22909()
    }

    // Bedrock turns x, then y, then z. With y flipped the signs still match the model-part frame.
    private fun rotate(poseStack: class_4587, degrees: Vector3f) {
        if (degrees.x == 0F && degrees.y == 0F && degrees.z == 0F) return
        poseStack.method_22907(
            Quaternionf().rotationZYX(
                Math.toRadians(degrees.z.toDouble()).toFloat(),
                Math.toRadians(degrees.y.toDouble()).toFloat(),
                Math.toRadians(degrees.x.toDouble()).toFloat()
            )
        )
    }

    private fun renderCube(cube: BedrockCube, poseStack: class_4587, buffer: class_4588, light: Int) {
        poseStack.method_22903()
        poseStack.method_46416(cube.pivot.x / 16F, -cube.pivot.y / 16F, cube.pivot.z / 16F)
        rotate(poseStack, cube.rotation)
        poseStack.method_46416(-cube.pivot.x / 16F, cube.pivot.y / 16F, -cube.pivot.z / 16F)

        val inflate = cube.inflate
        val xs = floatArrayOf(cube.origin.x - inflate, cube.origin.x + cube.size.x + inflate)
        val ys = floatArrayOf(-(cube.origin.y + cube.size.y + inflate), -(cube.origin.y - inflate))
        val zs = floatArrayOf(cube.origin.z - inflate, cube.origin.z + cube.size.z + inflate)

        val matrix = poseStack.method_23760().method_23761()
        val normalMatrix = poseStack.method_23760().method_23762()
        for ((face, uv) in cube.faces) {
            val normal = normalMatrix.transform(face.normalX, face.normalY, face.normalZ, Vector3f()).normalize()
            // Top-left, bottom-left, bottom-right, top-right: counter-clockwise seen from outside.
            for (corner in intArrayOf(0, 3, 2, 1)) {
                val position = matrix.transformPosition(
                    xs[face.corners[corner * 3]] / 16F,
                    ys[face.corners[corner * 3 + 1]] / 16F,
                    zs[face.corners[corner * 3 + 2]] / 16F,
                    Vector3f()
                )
                val u = if (corner == 0 || corner == 3) uv[0] else uv[2]
                val v = if (corner < 2) uv[1] else uv[3]
                buffer.method_22912(position.x, position.y, position.z)
                    .method_39415(-1)
                    .method_22913(u, v)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_22914(normal.x, normal.y, normal.z)
            }
        }
        poseStack.method_22909()
    }
}
