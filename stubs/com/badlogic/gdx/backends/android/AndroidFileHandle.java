// Stand-in for libGDX's Android file handle: an internal file read from the bundled assets; its parent, children and
// siblings are assets too.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class AndroidFileHandle extends FileHandle {
    private final AssetManager assets;

    AndroidFileHandle(AssetManager assets, String path) {
        super(path.replace('\\', '/'), FileType.Internal);
        this.assets = assets;
    }

    @Override
    public InputStream read() {
        try {
            return assets.open(path());
        } catch (IOException ex) {
            throw new GdxRuntimeException("Cannot read " + path(), ex);
        }
    }

    @Override
    public FileHandle child(String name) {
        return new AndroidFileHandle(assets, path().isEmpty() ? name : new File(file, name).getPath());
    }

    /**
     * libGDX throws for the sibling of the root; here a root path gives a handle to name itself.
     */
    @Override
    public FileHandle sibling(String name) {
        return parent().child(name);
    }

    @Override
    public FileHandle parent() {
        String parent = file.getParent();
        return new AndroidFileHandle(assets, parent == null ? "" : parent);
    }
}
