// Stand-in for libGDX's Android music: a bundled sound played through android.media.MediaPlayer; play starts it over
// from the beginning.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.media.MediaPlayer;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AndroidMusic implements Music {
    private final MediaPlayer player = new MediaPlayer();
    private float volume = 1;

    AndroidMusic(Context context, FileHandle file) {
        try {
            // MediaPlayer reads a file path; the asset is copied once to the cache.
            File copy = new File(context.getCacheDir(), file.path().replace('/', '_'));
            if (!copy.exists()) {
                try (FileOutputStream out = new FileOutputStream(copy)) {
                    out.write(file.readBytes());
                }
            }
            player.setDataSource(copy.getPath());
            player.prepare();
        } catch (IOException | RuntimeException ex) {
            player.release();
            throw new GdxRuntimeException("Cannot load " + file.path(), ex);
        }
    }

    @Override
    public void play() {
        // In libGDX, play() on playing music does nothing and resumes from where pause() stopped;
        // this stub always restarts from the beginning.
        try {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
            player.start();
        } catch (IllegalStateException ex) {
            throw new GdxRuntimeException("Cannot play", ex);
        }
    }

    @Override
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        pause();
        player.seekTo(0);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setLooping(boolean isLooping) {
        player.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        player.setVolume(volume, volume);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setPan(float pan, float volume) {
        // Pan is ignored here, while libGDX splits the volume between left and right by it.
        setVolume(volume);
    }

    @Override
    public void setPosition(float position) {
        player.seekTo((int) (position * 1000));
    }

    @Override
    public float getPosition() {
        return player.getCurrentPosition() / 1000f;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(mediaPlayer -> listener.onCompletion(this));
    }

    @Override
    public void dispose() {
        player.release();
    }
}
