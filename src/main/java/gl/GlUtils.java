package gl;

import android.graphics.Color;

import b2.Gdx;

/**
 * Surface helpers.
 */
public final class GlUtils {
    private GlUtils() {
    }

    /**
     * Clears the surface to the given colour, channels from 0 to 1.
     */
    public static void clearColor(float red, float green, float blue, float alpha) {
        if (Gdx.b != null) {
            Gdx.b.setClearColor(Color.argb(Math.round(alpha * 255), Math.round(red * 255),
                    Math.round(green * 255), Math.round(blue * 255)));
        }
    }
}
