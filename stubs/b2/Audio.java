// Stand-in for the game engine's (libGDX) audio: a(file) opens a bundled sound as c2.Music (android.media.MediaPlayer).
package b2;

import android.content.Context;

import c2.Music;

public final class Audio {
    private final Context context;

    Audio(Context context) {
        this.context = context;
    }

    public Music a(FileHandle file) {
        return new Music(context, file);
    }
}
