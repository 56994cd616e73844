// Stand-in for the player-animation library: whether a controller keeps playing what its handler picked.
package com.zigythebird.playeranimcore.enums;

public enum PlayState {
    CONTINUE, STOP
}
