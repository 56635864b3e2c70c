/*
 * Keeps one persisted flag that records whether the notification setup has already run, stored in
 * app-private SharedPreferences. The one instance is created during class initialisation, so
 * App.getInstance() must already return a usable application the first time this class is touched.
 */
package com.welmerix.mobil.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welmerix.mobil.application.App;

public class NotificationPreference {
    private static final String SP_LOG = "Notify Prefs";
    private static NotificationPreference instance = new NotificationPreference();
    private SharedPreferences sharedPreferences;
    private static String notifyKey;

    /**
     * Runs once, from the static initialiser and before any getInstance call, so the
     * SharedPreferences handle is fixed here.
     */
    private NotificationPreference() {
        App app = App.getInstance();
        this.sharedPreferences = app.getApplicationContext().getSharedPreferences(NotificationPreference.notifyKey, Context.MODE_PRIVATE);
    }

    public static NotificationPreference getInstance() {
        notifyKey = "notification_key";
        return instance;
    }

    public boolean isNotificationRunBefore() {
        // Defaults to false, so a fresh install reads as never run.
        return this.sharedPreferences.getBoolean("notification_run_before", false);
    }

    public void setNotificationRunBeforeEnabled() {
        Log.v(SP_LOG, String.format(" set the preference as %s", String.valueOf(true)));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("notification_run_before", true);
        // apply() updates the in-memory copy at once and saves to disk asynchronously, so a read
        // straight after this sees true.
        editor.apply();
    }

    public void setNotificationRunBeforeDisabled() {
        Log.v(SP_LOG, String.format(" set the preference as %s", String.valueOf(false)));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("notification_run_before", false);
        editor.apply();
    }
}
