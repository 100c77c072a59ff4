/*
 * Declares getters and setters for alarm time and days, sounds, volume, theme, onboarding, rating,
 * session count and premium state. Callers depend only on this interface: RingingScreen reads the
 * theme name through it to pick a scene.
 */
package ringing;

//This is pure-Java abstraction to get settings values from app
public interface RingingPreferences {
    void setDingEnabled(boolean set);

    void setRingtone(String uri);

    void setWallSoundEnabled(boolean set);

    void setOnboardingShown(boolean set);

    boolean isWallSoundEnabled();

    boolean isRated();

    int getAlarmHour();

    boolean isShowClock();

    void setShowSeconds(boolean set);

    void setAlarmHour(int hour);

    boolean isDingEnabled();

    void setShakeToSnooze(boolean set);

    void setAutostartDialogShown(boolean set);

    boolean isTimesSaved();

    void setAlarmEnabled(boolean set);

    /**
     * Takes the same boolean flag as setSound, so a value written with one flag is read back with
     * that flag.
     */
    String getSound(boolean hour);

    boolean isAlarmEnabled();

    void setRated(boolean set);

    boolean isSleep();

    void setSleep(boolean set);

    String getRingtoneUri();

    /**
     * RingingScreen compares this against each Theme key; a null or unmatched value gives the
     * first classic scene.
     */
    String getThemeName();

    void setNotificationEnabled(boolean set);

    boolean isManyDingsEnabled();

    long getInterval();

    /**
     * Days are addressed by an int index, the same one isDayEnabled takes.
     */
    void setDayEnabled(int day, boolean set);

    /**
     * Times are keyed by their string form, matching setTimeChecked.
     */
    boolean isTimeChecked(final String time);

    void setAlarmMinutes(int minutes);

    void setSound(String sound, boolean hour);

    int getVolume();

    int getSessionCount();

    boolean isPremium();

    void setTimeChecked(String time, boolean set);

    void setManyDingsEnabled(boolean set);

    boolean isAutostartDialogShown();

    void setSessionCount(int count);

    int getChannel();

    void setVolume(int volume);

    boolean isOnboardingShown();

    boolean isDayEnabled(int day);

    boolean isAutoSilence();

    int getAlarmMinutes();

    void setTimesSaved(boolean set);
}
