// Stand-in for the player-animation library: one animation layer of a player.
package com.zigythebird.playeranimcore.animation.layered;

public interface IAnimation {
    /** Whether the layer is playing something. */
    boolean isActive();
}
