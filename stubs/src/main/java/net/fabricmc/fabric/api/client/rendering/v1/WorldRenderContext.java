// Stand-in for Fabric API: what world render listeners get.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9779;
import org.joml.Matrix4f;

public record WorldRenderContext(class_4184 camera, class_4587 matrixStack, class_4597 consumers, class_9779 tickCounter,
        Matrix4f projectionMatrix, Matrix4f positionMatrix) {
}
