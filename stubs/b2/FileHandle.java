// Stand-in for the game engine's (libGDX) internal file handle: a file under assets, path normalised like java.io.File.
package b2;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import q2.f_2;

public final class FileHandle {
    private final AssetManager assets;
    private final String path;

    FileHandle(AssetManager assets, String path) {
        this.assets = assets;
        this.path = new File(path).getPath();
    }

    public String path() {
        return path;
    }

    public FileHandle sibling(String name) {
        String parent = new File(path).getParent();
        return new FileHandle(assets, parent == null ? name : parent + "/" + name);
    }

    public InputStream read() {
        try {
            return assets.open(path);
        } catch (IOException ex) {
            throw new f_2("Cannot read " + path, ex);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            throw new f_2("Cannot read " + path, ex);
        }
    }

    public String readString() {
        return new String(readBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
