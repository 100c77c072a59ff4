// Stand-in for the game engine's (libGDX) files: a(path) is a handle to a file bundled under assets.
package b2;

import android.content.res.AssetManager;

public final class Files {
    private final AssetManager assets;

    Files(AssetManager assets) {
        this.assets = assets;
    }

    public FileHandle a(String path) {
        return new FileHandle(assets, path);
    }
}
