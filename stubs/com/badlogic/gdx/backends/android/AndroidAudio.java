// Stand-in for libGDX's Android audio backend: newMusic(file) opens a bundled sound as AndroidMusic
// (android.media.MediaPlayer); sounds, devices and recorders are not used by the app.
package com.badlogic.gdx.backends.android;

import android.content.Context;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public final class AndroidAudio implements Audio {
    private final Context context;

    AndroidAudio(Context context) {
        this.context = context;
    }

    @Override
    public Music newMusic(FileHandle file) {
        return new AndroidMusic(context, file);
    }

    @Override
    public Sound newSound(FileHandle file) {
        throw new UnsupportedOperationException("Sounds are not used");
    }

    @Override
    public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
        throw new UnsupportedOperationException("Audio devices are not used");
    }

    @Override
    public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
        throw new UnsupportedOperationException("Audio recorders are not used");
    }
}
