// Stand-in for Minecraft 1.21.1: BipedEntityModel (head, body, arms and legs; the head follows the look, crouching bends it down).
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398 = new class_630(-4, -8, -4, 8, 8, 8);
    public final class_630 body = new class_630(-4, 0, -2, 8, 12, 4);
    public final class_630 rightArm = new class_630(-3, -2, -2, 4, 12, 4);
    public final class_630 leftArm = new class_630(-1, -2, -2, 4, 12, 4);
    public final class_630 rightLeg = new class_630(-2, 0, -2, 4, 12, 4);
    public final class_630 leftLeg = new class_630(-2, 0, -2, 4, 12, 4);

    /**
     * Limb angle, limb distance and animation progress are ignored here, so arms and legs never
     * swing and crouching leaves the arms untilted, unlike the game.
     */
    @Override
    public void setAngles(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        boolean crouching = entity.getPose() == class_4050.field_18081;
        boolean swimming = entity.getPose() == class_4050.field_18079;
        field_3398.yaw = headYaw * 0.017453292F;
        field_3398.pitch = swimming ? -0.7853982F : headPitch * 0.017453292F;
        field_3398.setPivot(0, crouching ? 4.2F : 0, 0);
        body.pitch = crouching ? 0.5F : 0;
        body.setPivot(0, crouching ? 3.2F : 0, 0);
        rightArm.setPivot(-5, crouching ? 5.2F : 2, 0);
        leftArm.setPivot(5, crouching ? 5.2F : 2, 0);
        rightLeg.setPivot(-1.9F, crouching ? 12.2F : 12, crouching ? 4 : 0);
        leftLeg.setPivot(1.9F, crouching ? 12.2F : 12, crouching ? 4 : 0);
    }

    @Override
    public void render(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        for (class_630 part : new class_630[] {field_3398, body, rightArm, leftArm, rightLeg, leftLeg})
            part.method_22699(matrices, vertices, light, overlay, color);
    }
}
