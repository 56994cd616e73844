// Stand-in for Minecraft 1.21.1: LivingEntityRenderer (turns to the body's yaw, flips into model space and renders the model).
package net.minecraft;

/**
 * Limb swing goes in as zero and the overlay is fixed, so no walk animation or hurt tint shows,
 * unlike the game's renderer.
 */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected final M model;

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.field_4673 = shadowRadius;
    }

    public M method_4038() {
        return model;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        float bodyYaw = class_3532.method_16439(tickDelta, entity.prevBodyYaw, entity.field_6283);
        float headYaw = class_3532.method_16439(tickDelta, entity.field_6259, entity.field_6241) - bodyYaw;
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        if (entity.getPose() == class_4050.field_18079) {
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F - entity.method_36455()));
            matrices.method_46416(0.0F, -1.0F, 0.3F);
        }
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        model.setAngles(entity, 0, 0, entity.field_6012 + tickDelta, headYaw, entity.method_36455());
        model.render(matrices, consumers.getBuffer(new class_1921("entity_cutout", method_3931(entity), null)), light, class_4608.field_21444, -1);
        matrices.method_22909();
    }
}
