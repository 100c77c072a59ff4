package ringing;

//This is pure-Java abstraction to get settings values from app
public interface RingingPreferences {
    void setVibrationEnabled(boolean set);

    void setRingtone(String uri);

    void setSnoozeEnabled(boolean set);

    void setFlashEnabled(boolean set);

    boolean isVolumeIncreasing();

    boolean isAlarmEnabled();

    int getVolume();

    boolean isShowClock();

    void setShowSeconds(boolean set);

    void setBrightness(int brightness);

    boolean isSnoozeAllowed();

    void setShakeToSnooze(boolean set);

    void setNightMode(boolean set);

    boolean isDarkTheme();

    void setKeepScreenOn(boolean set);

    String getDisplayTime(boolean showSeconds);

    boolean isTouchEnabled();

    void setAutoStart(boolean set);

    boolean isRepeating();

    void setLoop(boolean set);

    String getRingtoneUri();

    /**
     * Returns a Theme key. Unmatched values, including null, make RingingScreen fall back to
     * ClassicScreenV1.
     */
    String getThemeName();

    void setNotificationEnabled(boolean set);

    boolean isSilent();

    long getLastAlarmTime();

    void setItemEnabled(int idx, boolean set);

    boolean isRingtoneSet(final String uri);

    void setVolume(int maxVolume);

    void setSoundEnabled(String id, boolean set);

    int getSnoozeCount();

    int getSnoozeMinutes();

    /**
     * Checked before every app open ad load and show; true stops both.
     */
    boolean isPremium();

    void setStoredFlag(String id, boolean set);

    void setVibrateOnRing(boolean set);

    boolean isShuffle();

    void setSnoozeMinutesValue(int i);

    int getMaxVolume();

    void setMaxVolumeValue(int i);

    /**
     * Read by BaseRingingActivity.onStart before it asks for an app open ad.
     */
    boolean isPurchased();

    boolean isThemeUnlocked(int v);

    boolean isAutoSilence();

    int getSelectedTheme();

    void setFollowSystem(boolean set);
}
