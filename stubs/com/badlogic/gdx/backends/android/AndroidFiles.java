// Stand-in for libGDX's Android files backend: internal(path) is a handle to a file bundled under assets; the other
// kinds of file are not used by the app.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

public final class AndroidFiles implements Files {
    private final AssetManager assets;

    AndroidFiles(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        // libGDX serves every file type; this stub throws for any but Internal, so classpath,
        // external, absolute and local handles all fail.
        if (type != FileType.Internal) {
            throw new UnsupportedOperationException(type + " files are not used");
        }
        return internal(path);
    }

    @Override
    public FileHandle internal(String path) {
        return new AndroidFileHandle(assets, path);
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        return null;
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return false;
    }

    /**
     * libGDX returns the app's files directory here, not null.
     */
    @Override
    public String getLocalStoragePath() {
        return null;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return false;
    }
}
