package app.ui.util;

/**
 * Calls from a clock scene to its host: play opens settings, pause the alarm settings.
 */
public interface PlaybackControl {
    void play();

    void pause();
}
