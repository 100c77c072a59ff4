package gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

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
        if (Gdx.gl != null) {
            Gdx.gl.glClearColor(red, green, blue, alpha);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
    }
}
