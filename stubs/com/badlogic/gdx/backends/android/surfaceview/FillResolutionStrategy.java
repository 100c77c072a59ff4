// Stand-in for libGDX's Android fill resolution strategy: the surface size asked for.
package com.badlogic.gdx.backends.android.surfaceview;

public class FillResolutionStrategy {
    public final int width;
    public final int height;

    public FillResolutionStrategy(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
