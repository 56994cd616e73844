// Stand-in for Veil: a light held by the light renderer until freed; each update is recorded.
package foundry.veil.api.client.render.light.renderer;

import net.minecraft.server.Recorder;

public final class LightRenderHandle<T> {
    private final LightRenderer renderer;
    private final int id;
    private final T data;
    private boolean valid = true;

    LightRenderHandle(LightRenderer renderer, int id, T data) {
        this.renderer = renderer;
        this.id = id;
        this.data = data;
    }

    public T getLightData() {
        return data;
    }

    public boolean isValid() {
        return valid;
    }

    public void markDirty() {
        if (valid) Recorder.record("light", "update " + this);
    }

    public void free() {
        if (valid) renderer.free(this);
        valid = false;
    }

    @Override
    public String toString() {
        return id + " " + data;
    }
}
