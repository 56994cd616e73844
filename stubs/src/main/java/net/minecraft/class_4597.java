// Stand-in for Minecraft 1.21.1: VertexConsumerProvider and its Immediate form (vertices gathered per layer, recorded when drawn).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.Recorder;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        private final Map<class_1921, Buffer> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, Buffer::new);
        }

        public void method_22994(class_1921 layer) {
            Buffer buffer = buffers.remove(layer);
            if (buffer != null) buffer.record();
        }

        public void draw() {
            for (Buffer buffer : new ArrayList<>(buffers.values())) buffer.record();
            buffers.clear();
        }
    }

    /** The vertices of one layer: where they are and their colour. */
    final class Buffer implements class_4588 {
        private final class_1921 layer;
        private final List<Vector3f> positions = new ArrayList<>();
        /**
         * Only the last colour set is kept, for the whole layer, where Minecraft's buffers keep a
         * colour per vertex.
         */
        private float red = 1, green = 1, blue = 1, alpha = 1;

        Buffer(class_1921 layer) {
            this.layer = layer;
        }

        void record() {
            if (positions.isEmpty()) return;
            Vector3f first = positions.get(0);
            Recorder.record("draw", String.format("%s %d (%.2f, %.2f, %.2f) rgba(%.2f, %.2f, %.2f, %.2f)", layer, positions.size(),
                    first.x, first.y, first.z, red, green, blue, alpha));
        }

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            positions.add(matrix.transformPosition(new Vector3f(x, y, z)));
            return this;
        }

        @Override
        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        /**
         * Texture, overlay, light and normal are dropped here and in the methods below, where
         * Minecraft's buffers store them per vertex.
         */
        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            return this;
        }

        @Override
        public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
            return this;
        }
    }
}
