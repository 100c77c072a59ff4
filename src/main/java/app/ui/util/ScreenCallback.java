package app.ui.util;

/**
 * Calls from a clock scene to its host: open the settings or the alarm settings.
 */
public interface ScreenCallback {
    void openSettings();

    void openAlarmSettings();
}
