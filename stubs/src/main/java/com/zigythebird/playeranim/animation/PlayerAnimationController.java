// Stand-in for the player-animation library: a player's layer playing the animations of assets/<ns>/player_animations/*.json,
// either triggered by id (until it ends) or picked by its handler.
package com.zigythebird.playeranim.animation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.enums.PlayState;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.server.Recorder;
import net.minecraft.server.Resources;

public class PlayerAnimationController implements IAnimation {
    private static Map<class_2960, Animation> animations;
    private final class_742 player;
    private final AnimationStateHandler handler;
    private class_2960 current;
    private int startAge;
    private boolean triggered;

    /** Length in seconds. */
    private record Animation(float length, boolean loop) {
    }

    /** Picks the animation through {@code setter} when none is triggered; STOP plays nothing. */
    @FunctionalInterface
    public interface AnimationStateHandler {
        PlayState handle(PlayerAnimationController controller, class_742 player, Consumer<class_2960> setter);
    }

    public PlayerAnimationController(class_742 player, AnimationStateHandler handler) {
        this.player = player;
        this.handler = handler;
    }

    /** Plays the animation of that id from its start, over whatever the handler picks; an unknown id is ignored. */
    public void triggerAnimation(class_2960 id) {
        if (!animations().containsKey(id)) {
            Resources.LOGGER.warn("Unknown player animation {}", id);
            return;
        }
        play(id);
        triggered = true;
        Recorder.record("playeranim", player.method_5628() + " " + id);
    }

    /** The animation playing now (by the player's age), or null. */
    public class_2960 getCurrentAnimation() {
        if (!triggered || !running()) {
            triggered = false;
            class_2960[] picked = {null};
            if (handler.handle(this, player, id -> picked[0] = id) == PlayState.STOP) picked[0] = null;
            if (!Objects.equals(picked[0], current)) play(picked[0]);
        }
        return running() ? current : null;
    }

    /** Seconds since the current animation started. */
    public float getAnimationTime() {
        return (player.field_6012 - startAge) / 20f;
    }

    @Override
    public boolean isActive() {
        return getCurrentAnimation() != null;
    }

    private void play(class_2960 id) {
        current = id;
        startAge = player.field_6012;
    }

    private boolean running() {
        Animation animation = current == null ? null : animations().get(current);
        return animation != null && (animation.loop() || getAnimationTime() < animation.length());
    }

    private static Map<class_2960, Animation> animations() {
        if (animations == null) {
            animations = new HashMap<>();
            Resources.find("assets", "player_animations", ".json").forEach((file, path) -> {
                try {
                    JsonObject all = JsonParser.parseString(Resources.read(path)).getAsJsonObject().getAsJsonObject("animations");
                    for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                        JsonObject a = e.getValue().getAsJsonObject();
                        animations.put(class_2960.method_60655(file.method_12836(), e.getKey()), new Animation(
                                a.has("animation_length") ? a.get("animation_length").getAsFloat() : 0, a.has("loop") && a.get("loop").getAsBoolean()));
                    }
                } catch (RuntimeException e) {
                    Resources.LOGGER.warn("Couldn't load player animations {}: {}", path, e.toString());
                }
            });
        }
        return animations;
    }
}
