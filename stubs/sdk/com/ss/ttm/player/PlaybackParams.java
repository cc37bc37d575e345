// Stand-in for the video engine SDK's PlaybackParams (com.ss.ttm.player), which Maven Central does not serve.
package com.ss.ttm.player;

/** How fast the engine plays (1.0 normal). */
public class PlaybackParams {
    private float speed = 1.0f;

    public PlaybackParams setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float getSpeed() {
        return speed;
    }
}
