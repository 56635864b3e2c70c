/*
 * Remembers which login type was used last, plus a boolean flag, both in one SharedPreferences
 * file. write stores the UserType's enum name, read returns that raw string, and readType maps it
 * back to a UserType. The single instance is created during class initialisation, so the
 * preferences handle is fixed before getInstance first runs.
 */
package com.welmerix.mobil.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welmerix.mobil.application.App;
import com.welmerix.mobil.util.model.UserType;

public class SinglePreferenceLastUser {
    private static final String SP_LOG = "Single Prefs Last User";
    private static SinglePreferenceLastUser instance = new SinglePreferenceLastUser();
    private SharedPreferences sharedPreferences;

    /**
     * Assigned on every getInstance call; the constructor reads it only once, during class
     * initialisation.
     */
    private static String userKey;

    private SinglePreferenceLastUser() {
        App app = App.getInstance();
        this.sharedPreferences = app.getApplicationContext().getSharedPreferences(SinglePreferenceLastUser.userKey, Context.MODE_PRIVATE);
    }

    public static SinglePreferenceLastUser getInstance() {
        userKey = "User_v4";
        return instance;
    }

    /** Whether the last-user flag has been set. */
    public boolean isLastUserEnabled() {
        return this.sharedPreferences.getBoolean("SinglePreferenceLastUser_v4", false);
    }

    public void setSinglePreferenceLastUserEnabled(boolean newState) {
        Log.v(SP_LOG, String.format(" set the preference as %s", String.valueOf(newState)));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("SinglePreferenceLastUser_v4", newState);
        editor.apply();
    }

    public void write(UserType type) {
        Log.v(SP_LOG, " checks user whether is registered or not.");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        // Stores the enum constant name: for example, UserType.TWITTER becomes "TWITTER", which
        // readType then matches ignoring case.
        editor.putString("User_v4", type.name());
        editor.apply();
        Log.v(SP_LOG, "User type has written as " + type.name());
    }

    public String read() {
        // Returns an empty string when write has never been called.
        String typeString = this.sharedPreferences.getString("User_v4", "");

        Log.v(SP_LOG, "User type has been written as  " + typeString);

        return typeString;
    }

    /**
     * Any stored value other than FACEBOOK, TWITTER or MAIL, including the empty default, gives
     * UserType.UNDEFINED. This method therefore never returns null.
     */
    public UserType readType() {
        UserType type;
        String typeString = read();
        if (typeString.equalsIgnoreCase("FACEBOOK")) {
            Log.v(SP_LOG, "read type facebook.");
            type = UserType.FACEBOOK;
        }
        else if (typeString.equalsIgnoreCase("TWITTER")) {
            Log.v(SP_LOG, "read type twitter.");
            type = UserType.TWITTER;
        }
        else if (typeString.equalsIgnoreCase("MAIL")) {
            Log.v(SP_LOG, "read type mail.");
            type = UserType.MAIL;
        }
        else {
            Log.v(SP_LOG, "read type undefined.");
            type = UserType.UNDEFINED;
        }
        return type;
    }


}
