// Stand-in for Veil: the live lights, each kept until its handle is freed.
package foundry.veil.api.client.render.light.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.server.Recorder;

public final class LightRenderer {
    private final List<LightRenderHandle<?>> lights = new ArrayList<>();
    private int nextId;

    /**
     * Stores and records the handle only; Veil also renders each added light.
     */
    public <T> LightRenderHandle<T> addLight(T data) {
        LightRenderHandle<T> handle = new LightRenderHandle<>(this, ++nextId, data);
        lights.add(handle);
        Recorder.record("light", "add " + handle);
        return handle;
    }

    public List<LightRenderHandle<?>> getLights() {
        return Collections.unmodifiableList(lights);
    }

    boolean free(LightRenderHandle<?> handle) {
        if (!lights.remove(handle)) return false;
        Recorder.record("light", "free " + handle);
        return true;
    }
}
