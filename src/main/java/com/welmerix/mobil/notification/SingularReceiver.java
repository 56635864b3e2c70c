/*
 * Constant holder for the intent actions and notification tag shared by the notification
 * receivers. The two android.intent.action values are the platform's time-set and
 * time-zone-changed broadcasts; the others are app-defined actions.
 */
package com.welmerix.mobil.notification;

public class SingularReceiver {

    public static final String DISPLAY_ALL_NOTIFICATION  = "com.welmerix.mobil.DISPLAY_ALL_NOTIFICATION";
    public static final String DISPLAY_SILENT_NOTIFICATION  = "com.welmerix.mobil.DISPLAY_SILENT_NOTIFICATION";
    public static final String DISPLAY_NOTIFICATION  = "com.welmerix.mobil.DISPLAY_NOTIFICATION";

    public static final String WELCOME_NOTIFICATION  = "com.welmerix.mobil.WELCOME_NOTIFICATION";
    public static final String NOTIFICATION_TAG  = "wordly_notify";

    public static final String USER_CHANGE_CLOCK     = "android.intent.action.TIME_SET";
    public static final String USER_TIME_ZONE_CHANGE = "android.intent.action.TIMEZONE_CHANGED";
    /**
     * Sent by the notification's speaker image back to SingularAlarmReceiver, which then speaks
     * the stored word.
     */
    public static final String VOICE_ACTION          = "com.welmerix.mobil.VOICE";

}
