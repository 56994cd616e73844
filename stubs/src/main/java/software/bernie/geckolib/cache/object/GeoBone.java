// Stand-in for GeckoLib: one bone of a loaded model (pivot and cubes in pixels, rotation in radians, child bones).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final String name;
    private final GeoBone parent;
    private final float[] pivot;
    private final float[] initialRotation;
    private final List<float[]> cubes;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX, rotY, rotZ;

    /** Cubes are {originX, originY, originZ, sizeX, sizeY, sizeZ}; the rotation is the rest pose. */
    public GeoBone(GeoBone parent, String name, float[] pivot, float[] rotation, List<float[]> cubes) {
        this.parent = parent;
        this.name = name;
        this.pivot = pivot;
        this.initialRotation = rotation;
        this.cubes = cubes;
        // The bone links itself into its parent's children here, whereas GeckoLib's constructor
        // leaves that step to the code that builds the model.
        if (parent != null) parent.children.add(this);
        updateRotation(rotation[0], rotation[1], rotation[2]);
    }

    public String getName() {
        return name;
    }

    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<float[]> getCubes() {
        return cubes;
    }

    public float getPivotX() {
        return pivot[0];
    }

    public float getPivotY() {
        return pivot[1];
    }

    public float getPivotZ() {
        return pivot[2];
    }

    public float[] getInitialRotation() {
        return initialRotation.clone();
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }
}
