/*
 * Plain settings record for one user: word level, notification frequency, daily notification hours
 * and two notification switches. A record made with new starts with mobile notifications on and
 * audio off, and neither switch has a setter.
 */
package com.welmerix.mobil.util.model;

/** The stored user, kept as JSON by SinglePreference. */
public class RegisteredUserV2 {
    private String language;
    private Frequency frequency;
    private UserLevel userLevel;
    /**
     * Whole hours of the daily window. NotifyUtil spreads notifications from firstClock up to and
     * including lastClock, and LevelActivity stores 0 when an hour is missing.
     */
    private int firstClock;
    private int lastClock;
    private boolean mobileNotificationOpen = true;
    private boolean audioNotificationOpen = false;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public int getFirstClock() {
        return firstClock;
    }

    public void setFirstClock(int firstClock) {
        this.firstClock = firstClock;
    }

    public int getLastClock() {
        return lastClock;
    }

    public void setLastClock(int lastClock) {
        this.lastClock = lastClock;
    }

    public boolean isMobileNotificationOpen() {
        return mobileNotificationOpen;
    }

    public boolean isAudioNotificationOpen() {
        return audioNotificationOpen;
    }
}
