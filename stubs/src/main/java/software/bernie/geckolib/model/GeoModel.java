// Stand-in for GeckoLib: a model's geometry, animations and texture, read once per file from the assets and posed each frame.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import net.minecraft.class_2960;
import net.minecraft.server.Resources;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<class_2960, Object> CACHE = new HashMap<>();
    private static final Set<String> UNKNOWN = new HashSet<>();
    private static final float[] REST = new float[3];
    private static final float DEG = (float) (Math.PI / 180);
    private Map<String, GeoBone> bones;

    /** Length in seconds; rotation keyframes (radians) by bone, then by time in seconds. */
    private record Animation(float length, Map<String, TreeMap<Float, float[]>> rotations) {
    }

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    /** The bones of a geometry file by name, in file order (none when the file is missing); they become the current ones. */
    public Map<String, GeoBone> getBakedModel(class_2960 location) {
        return bones = load(location, GeoModel::bakeBones);
    }

    /** A bone of the current model (the one of {@code getModelResource(null)} before any frame). */
    public Optional<GeoBone> getBone(String name) {
        if (bones == null) getBakedModel(getModelResource(null));
        return Optional.ofNullable(bones.get(name));
    }

    /** Called each frame once the controllers' animations are applied, to pose bones by code. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }

    /**
     * Poses the bones for one frame: rest pose, each controller's running animation at its own tick (later
     * controllers win on a shared bone), then {@link #setCustomAnimations}. Returns "controller=animation ...".
     */
    @SuppressWarnings("unchecked")
    public String handleAnimations(T animatable, long instanceId, AnimationState<T> state, double tick) {
        for (GeoBone bone : getBakedModel(getModelResource(animatable)).values()) pose(bone, REST);
        Map<String, Animation> animations = load(getAnimationResource(animatable), GeoModel::bakeAnimations);
        StringBuilder running = new StringBuilder();
        for (AnimationController<?> c : animatable.getAnimatableInstanceCache().getManagerForId(instanceId).getAnimationControllers().values()) {
            AnimationController<T> controller = (AnimationController<T>) c;
            controller.process(state, tick);
            String name = apply(animations, controller.getCurrentRawAnimation(), controller.getAnimationTick(tick) / 20);
            running.append(running.length() > 0 ? " " : "").append(c.getName()).append('=').append(name);
        }
        setCustomAnimations(animatable, instanceId, state);
        return running.toString();
    }

    /** Applies the stage running {@code time} seconds into {@code raw}; a last play-once stage holds its last frame. */
    private String apply(Map<String, Animation> animations, RawAnimation raw, double time) {
        List<RawAnimation.Stage> stages = raw == null ? List.of() : raw.getAnimationStages();
        for (int i = 0; i < stages.size(); i++) {
            RawAnimation.Stage stage = stages.get(i);
            Animation animation = animations.get(stage.animation());
            if (animation == null) {
                if (UNKNOWN.add(stage.animation())) Resources.LOGGER.warn("Unknown animation {}", stage.animation());
                return stage.animation();
            }
            float length = animation.length();
            if (stage.loop()) {
                time = length > 0 ? time % length : 0;
            } else if (time >= length && i + 1 < stages.size()) {
                time -= length;
                continue;
            }
            for (Map.Entry<String, TreeMap<Float, float[]>> e : animation.rotations().entrySet()) {
                GeoBone bone = bones.get(e.getKey());
                if (bone != null) pose(bone, sample(e.getValue(), (float) Math.min(time, length)));
            }
            return stage.animation();
        }
        return "none";
    }

    private static void pose(GeoBone bone, float[] rotation) {
        float[] rest = bone.getInitialRotation();
        bone.updateRotation(rest[0] + rotation[0], rest[1] + rotation[1], rest[2] + rotation[2]);
    }

    /** Linear interpolation between the keyframes around {@code time}. */
    private static float[] sample(TreeMap<Float, float[]> keyframes, float time) {
        Map.Entry<Float, float[]> a = keyframes.floorEntry(time), b = keyframes.ceilingEntry(time);
        if (a == null || b == null) return (a == null ? b : a).getValue();
        float f = b.getKey() > a.getKey() ? (time - a.getKey()) / (b.getKey() - a.getKey()) : 0;
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) out[i] = a.getValue()[i] + (b.getValue()[i] - a.getValue()[i]) * f;
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <R> R load(class_2960 id, Function<JsonObject, R> baker) {
        return (R) CACHE.computeIfAbsent(id, key -> {
            String text = Resources.read("assets", key);
            if (text != null) {
                try {
                    return baker.apply(JsonParser.parseString(text).getAsJsonObject());
                } catch (RuntimeException e) {
                    Resources.LOGGER.warn("Couldn't load {}: {}", key, e.toString());
                }
            }
            return baker.apply(new JsonObject());
        });
    }

    private static Map<String, GeoBone> bakeBones(JsonObject json) {
        Map<String, JsonObject> raw = new LinkedHashMap<>();
        if (json.has("minecraft:geometry")) {
            for (JsonElement e : json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones")) {
                raw.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
            }
        }
        Map<String, GeoBone> out = new LinkedHashMap<>();
        for (String name : raw.keySet()) bake(name, raw, out);
        return out;
    }

    private static GeoBone bake(String name, Map<String, JsonObject> raw, Map<String, GeoBone> out) {
        JsonObject json = raw.get(name);
        if (json == null || out.containsKey(name)) return out.get(name);
        out.put(name, null);
        GeoBone parent = json.has("parent") ? bake(json.get("parent").getAsString(), raw, out) : null;
        List<float[]> cubes = new ArrayList<>();
        if (json.has("cubes")) {
            for (JsonElement e : json.getAsJsonArray("cubes")) {
                float[] o = vector(e.getAsJsonObject().get("origin"), 1), s = vector(e.getAsJsonObject().get("size"), 1);
                cubes.add(new float[] {o[0], o[1], o[2], s[0], s[1], s[2]});
            }
        }
        GeoBone bone = new GeoBone(parent, name, vector(json.get("pivot"), 1), vector(json.get("rotation"), DEG), cubes);
        out.put(name, bone);
        return bone;
    }

    private static Map<String, Animation> bakeAnimations(JsonObject json) {
        Map<String, Animation> out = new HashMap<>();
        if (!json.has("animations")) return out;
        for (Map.Entry<String, JsonElement> a : json.getAsJsonObject("animations").entrySet()) {
            JsonObject animation = a.getValue().getAsJsonObject();
            Map<String, TreeMap<Float, float[]>> rotations = new HashMap<>();
            float length = 0;
            if (animation.has("bones")) {
                for (Map.Entry<String, JsonElement> b : animation.getAsJsonObject("bones").entrySet()) {
                    // Only rotation is animated here, whereas GeckoLib also animates bone position
                    // and scale from the same file.
                    JsonElement r = b.getValue().getAsJsonObject().get("rotation");
                    if (r == null) continue;
                    TreeMap<Float, float[]> keyframes = new TreeMap<>();
                    if (r.isJsonObject() && !r.getAsJsonObject().has("vector")) {
                        for (Map.Entry<String, JsonElement> k : r.getAsJsonObject().entrySet()) {
                            // Keyframe values must be plain numbers here: a Molang expression
                            // string fails in getAsFloat, and the exception makes load drop the
                            // whole file, whereas GeckoLib evaluates Molang.
                            keyframes.put(Float.parseFloat(k.getKey()), vector(k.getValue(), DEG));
                        }
                    } else {
                        keyframes.put(0f, vector(r, DEG));
                    }
                    rotations.put(b.getKey(), keyframes);
                    length = Math.max(length, keyframes.lastKey());
                }
            }
            if (animation.has("animation_length")) length = animation.get("animation_length").getAsFloat();
            out.put(a.getKey(), new Animation(length, rotations));
        }
        return out;
    }

    /** [x, y, z] (or a keyframe object's "post" or "vector") times {@code scale}; zero when absent. */
    private static float[] vector(JsonElement e, float scale) {
        if (e != null && e.isJsonObject()) e = e.getAsJsonObject().has("post") ? e.getAsJsonObject().get("post") : e.getAsJsonObject().get("vector");
        float[] out = new float[3];
        for (int i = 0; e != null && i < 3; i++) out[i] = e.getAsJsonArray().get(i).getAsFloat() * scale;
        return out;
    }
}
