// Stand-in for GeckoLib: renders a GeoEntity (runs its controllers, poses the model's bones, draws each bone as a quad, then the layers).
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;
import net.minecraft.server.Recorder;
import org.joml.Quaternionf;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    public class_2960 getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public class_2960 method_3931(T entity) {
        return getTextureLocation(entity);
    }

    /**
     * Gives a translucent entity render type, where GeckoLib's default is the cutout, no-cull
     * entity type.
     */
    public class_1921 getRenderType(T animatable, class_2960 texture, class_4597 bufferSource, float partialTick) {
        return new class_1921("entity_translucent", texture, null);
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        String running = model.handleAnimations(entity, entity.method_5628(), new AnimationState<>(entity, partialTick), entity.field_6012 + partialTick);
        Recorder.record("geo", entity.getType().getId() + " " + running);
        poseStack.method_22903();
        float yaw = entity instanceof class_1309 living ? class_3532.method_16439(partialTick, living.prevBodyYaw, living.field_6283) : entityYaw;
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180 - yaw));
        renderModel(poseStack, entity, getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick), bufferSource, packedLight);
        for (GeoRenderLayer<T> layer : renderLayers) layer.render(poseStack, entity, bufferSource, partialTick, packedLight);
        poseStack.method_22909();
    }

    /** Draws the model's bones, as posed for this frame, into the buffer of {@code renderType}. */
    public void renderModel(class_4587 poseStack, T animatable, class_1921 renderType, class_4597 bufferSource, int packedLight) {
        class_4588 buffer = bufferSource.getBuffer(renderType);
        for (GeoBone bone : model.getBakedModel(model.getModelResource(animatable)).values()) {
            if (bone.getParent() == null) renderBone(poseStack, bone, buffer, packedLight);
        }
    }

    /** Turns about the pivot (Z, then Y, then X) and draws one quad over the bone's cubes, then its children. */
    protected void renderBone(class_4587 poseStack, GeoBone bone, class_4588 buffer, int packedLight) {
        poseStack.method_22903();
        float x = bone.getPivotX() / 16, y = bone.getPivotY() / 16, z = bone.getPivotZ() / 16;
        poseStack.method_46416(x, y, z);
        poseStack.method_22907(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.method_46416(-x, -y, -z);
        // Draws one flat, white-tinted quad spanning the bounding box of all the bone's cubes, set
        // at the box's middle depth with the whole texture stretched over it, where GeckoLib draws
        // every face of each cube with that cube's own UVs.
        if (!bone.getCubes().isEmpty()) {
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (float[] cube : bone.getCubes()) {
                for (int i = 0; i < 3; i++) {
                    box[i] = Math.min(box[i], cube[i]);
                    box[i + 3] = Math.max(box[i + 3], cube[i] + cube[i + 3]);
                }
            }
            class_4587.class_4665 entry = poseStack.method_23760();
            for (int i = 0; i < 4; i++) {
                boolean right = i == 1 || i == 2, top = i > 1;
                buffer.method_56824(entry, (right ? box[3] : box[0]) / 16, (top ? box[4] : box[1]) / 16, (box[2] + box[5]) / 32)
                        .method_22915(1, 1, 1, 1).method_22913(right ? 1 : 0, top ? 0 : 1).method_60803(packedLight);
            }
        }
        for (GeoBone child : bone.getChildBones()) renderBone(poseStack, child, buffer, packedLight);
        poseStack.method_22909();
    }
}
