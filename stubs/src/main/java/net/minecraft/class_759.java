// Stand-in for Minecraft 1.21.1: HeldItemRenderer (the first-person hands and what they hold).
package net.minecraft;

import org.joml.Quaternionf;

public class class_759 {
    public class_759(class_310 client) {
    }

    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 consumers, class_746 player, int light) {
        float swing = player.method_6055(tickDelta);
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
            matrices.method_22903();
            if (!stack.method_7960()) renderItem(matrices, consumers, stack, arm);
            else if (hand == class_1268.field_5808 && !player.method_5767()) method_3219(matrices, consumers, light, 0.0F, swing, arm);
            matrices.method_22909();
        }
    }

    /**
     * An item is one flat square of its item texture, with no model, swing or equip motion.
     */
    private void renderItem(class_4587 matrices, class_4597 consumers, class_1799 stack, class_1306 arm) {
        class_2960 id = class_7923.field_41178.getId(stack.method_7909());
        matrices.method_46416(arm == class_1306.RIGHT ? 0.56F : -0.56F, -0.52F, -0.72F);
        class_4588 buffer = consumers.getBuffer(new class_1921("item_entity_translucent_cull",
                class_2960.method_60655(id.method_12836(), "textures/item/" + id.method_12832() + ".png"), null));
        class_4587.class_4665 e = matrices.method_23760();
        buffer.method_56824(e, 0, 0, 0).method_22915(1, 1, 1, 1);
        buffer.method_56824(e, 0.5F, 0, 0);
        buffer.method_56824(e, 0.5F, 0.5F, 0);
        buffer.method_56824(e, 0, 0.5F, 0);
    }

    private void method_3219(class_4587 matrices, class_4597 consumers, int light, float equipProgress, float swingProgress, class_1306 arm) {
        float side = arm == class_1306.RIGHT ? 1.0F : -1.0F;
        float swing = (float) Math.sin(Math.sqrt(swingProgress) * Math.PI);
        matrices.method_46416(side * 0.64F, -0.6F + equipProgress * -0.6F, -0.72F - swing * 0.2F);
        matrices.method_22907(new Quaternionf().rotationY(side * 0.7853982F));
        class_4588 buffer = consumers.getBuffer(new class_1921("entity_solid", class_2960.method_60656("textures/entity/player/wide/steve.png"), null));
        class_4587.class_4665 e = matrices.method_23760();
        buffer.method_56824(e, 0, 0, 0).method_22915(1, 1, 1, 1);
        buffer.method_56824(e, 0.25F, 0, 0);
        buffer.method_56824(e, 0.25F, 0.75F, 0);
        buffer.method_56824(e, 0, 0.75F, 0);
    }
}
