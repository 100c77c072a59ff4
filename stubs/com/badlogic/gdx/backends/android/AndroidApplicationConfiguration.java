// Stand-in for libGDX's Android backend configuration. The flags (sensors, wake lock, GL options) are kept under the
// names the app sets, with the resolution strategy; the stand-in has no use for them.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

public class AndroidApplicationConfiguration {
    public boolean h = true;
    public boolean j = true;
    public boolean k = true;
    public boolean n = true;
    public boolean o = true;
    public boolean r = true;
    public boolean t = true;
    public FillResolutionStrategy resolutionStrategy;
}
