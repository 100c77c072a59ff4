// Stand-in for the game engine's (libGDX) texture: an image bundled under assets, read for its size; nothing is
// uploaded to a GPU.
package g2;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import b2.FileHandle;
import b2.Gdx;
import q2.Disposable;
import q2.f_2;

public class Texture implements Disposable {
    public enum Filter { Linear }

    private final String path;
    private final int width;
    private final int height;

    public Texture(String path) {
        this(Gdx.e.a(path));
    }

    public Texture(FileHandle file) {
        path = file.path();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = file.read()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException ex) {
            throw new f_2("Cannot read " + path, ex);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new f_2("Not an image: " + path, null);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Nothing is sampled on a GPU, so the filter changes nothing. */
    public void setFilter(Filter minFilter, Filter magFilter) {
    }

    /** Nothing was uploaded, so there is nothing to free. */
    @Override
    public void dispose() {
    }
}
