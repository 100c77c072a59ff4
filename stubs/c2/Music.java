// Stand-in for the game engine's (libGDX) music: a bundled sound played through android.media.MediaPlayer
// (D plays from the start, v sets the volume).
package c2;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import b2.FileHandle;
import q2.Disposable;
import q2.f_2;

public final class Music implements Disposable {
    private final MediaPlayer player = new MediaPlayer();

    public Music(Context context, FileHandle file) {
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
            throw new f_2("Cannot load " + file.path(), ex);
        }
    }

    public void D() {
        try {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
            player.start();
        } catch (IllegalStateException ex) {
            throw new f_2("Cannot play", ex);
        }
    }

    public void v(float volume) {
        player.setVolume(volume, volume);
    }

    @Override
    public void dispose() {
        player.release();
    }
}
