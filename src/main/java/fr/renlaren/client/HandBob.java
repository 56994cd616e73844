package fr.renlaren.client;

import java.lang.ref.WeakReference;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

/**
 * The view bob of the hand render, captured around the game's bob so that what is drawn in the
 * hand can stand still: {@link #before} and {@link #after} bracket the bob, {@link #undo} applies
 * its inverse.
 */
@Environment(EnvType.CLIENT)
public final class HandBob {

    private static final Matrix4f BEFORE = new Matrix4f();
    /** The bob itself: the pose after it, seen from the pose before it. */
    private static final Matrix4f BOB = new Matrix4f();
    /**
     * The hand render gets a fresh stack each frame, so the stack that was bobbed tells whether
     * the bob belongs to this frame.
     */
    private static WeakReference<class_4587> bobbed = new WeakReference<>(null);

    private HandBob() {}

    public static void before(class_4587 matrices) {
        BEFORE.set(matrices.method_23760().method_23761());
    }

    public static void after(class_4587 matrices) {
        BOB.set(BEFORE).invert().mul(matrices.method_23760().method_23761());
        bobbed = new WeakReference<>(matrices);
    }

    /** Takes the bob back off the stack; no change when this stack was not bobbed. */
    public static void undo(class_4587 matrices) {
        if (bobbed.get() != matrices) return;
        matrices.method_23760().method_23761().mul(new Matrix4f(BOB).invert());
    }
}
