// Stand-in for Veil: a point light's position, colour and radius.
package foundry.veil.api.client.render.light.data;

import java.util.Locale;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class PointLightData {
    private final Vector3d position = new Vector3d();
    private final Vector3f color = new Vector3f(1, 1, 1);
    private float radius = 1;

    public PointLightData setPosition(double x, double y, double z) {
        position.set(x, y, z);
        return this;
    }

    public PointLightData setColor(Vector3fc color) {
        this.color.set(color);
        return this;
    }

    public PointLightData setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public Vector3fc getColor() {
        return color;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "point (%.2f, %.2f, %.2f) rgb(%.2f, %.2f, %.2f) radius %.2f",
                position.x, position.y, position.z, color.x, color.y, color.z, radius);
    }
}
