// Stand-in for Veil: the active post pipelines, each loaded from pinwheel/post before it can be added.
package foundry.veil.api.client.render.post;

import foundry.veil.api.client.render.VeilRenderer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.server.Recorder;

public final class PostProcessingManager {
    private final Map<class_2960, Boolean> loaded = new HashMap<>();
    private final Set<class_2960> active = new LinkedHashSet<>();

    /** False when the pipeline file is missing or the pipeline is already active. */
    public boolean add(class_2960 pipeline) {
        if (!loaded.computeIfAbsent(pipeline, id -> VeilRenderer.readJson("post", id) != null) || !active.add(pipeline)) return false;
        Recorder.record("post", "enable " + pipeline);
        return true;
    }

    public boolean remove(class_2960 pipeline) {
        if (!active.remove(pipeline)) return false;
        Recorder.record("post", "disable " + pipeline);
        return true;
    }

    public boolean isActive(class_2960 pipeline) {
        return active.contains(pipeline);
    }
}
