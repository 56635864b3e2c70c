/*
 * Stores per-user account data in SharedPreferences: a registered flag, a user level, a four-part
 * feedback record and Gson-serialised user objects. The UserType given to writeObject,
 * writeObjectV2 and readObject selects the entry name Mail_User, Facebook_User or Twitter_User.
 * RegisteredUser and RegisteredUserV2 written for the same type therefore share one entry. All
 * calls go through one shared instance whose preferences handle is obtained once, when the class
 * is initialised.
 */
package com.welmerix.mobil.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.welmerix.mobil.application.App;
import com.welmerix.mobil.util.model.RegisteredUser;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SinglePreference {
    private static final String SP_LOG = "Single Prefs";
    private static SinglePreference instance = new SinglePreference();
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedPreferencesUser;
    /**
     * Static and overwritten by every getInstance(UserType) call; the constructor reads it only
     * once, during class initialisation.
     */
    private static String key;

    private SinglePreference() {
        App app = App.getInstance();
        this.sharedPreferences = app.getApplicationContext().getSharedPreferences(SinglePreference.key, Context.MODE_PRIVATE);
    }

    /**
     * Every branch returns the same instance, and the only effect of userType is the value left in
     * key. MAIL gives Mail_User, FACEBOOK gives Facebook_User, TWITTER gives Twitter_User, and any
     * other type gives UNDEFINED.
     */
    public static SinglePreference getInstance(UserType userType) {
        if (userType.name().equalsIgnoreCase("MAIL")) {
            key = "Mail_User";
            return instance;
        } else if (userType.name().equalsIgnoreCase("FACEBOOK")) {
            key = "Facebook_User";
            return instance;
        } else if (userType.name().equalsIgnoreCase("TWITTER")) {
            key = "Twitter_User";
            return instance;
        } else {
            key = "UNDEFINED";
            return instance;
        }
    }

    public static SinglePreference getInstance() {
        return instance;
    }

    public void setSinglePreferenceEnabled(boolean newstate) {
        Log.v(SP_LOG, " set the preference as enabled.");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("SinglePreference", newstate);
        editor.apply();
    }

    public boolean isRegisteredUserEnabled() {
        Log.v(SP_LOG, " checks user whether is registered or not.");
        // Reads false when setSinglePreferenceEnabled has never been called.
        return this.sharedPreferences.getBoolean("SinglePreference", false);
    }

    public void writeUserLevel(UserLevel level) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("level", level.getLevelEN());
        editor.apply();
    }

    public String readUserLevel() {
        // Returns an empty string when no level has been written.
        return this.sharedPreferences.getString("level", "");
    }

    /**
     * All four values go into one editor, so they are saved together in a single commit.
     */
    public void writeFeedBack(String firstDate, int lastDate, int count, String result) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        Log.v(SP_LOG, "Write Feed Back=" + String.format(Locale.ENGLISH, "First Date:%s integer:%d Count:%d Result:%s", firstDate, lastDate, count, result));
        editor.putString("firstDate", firstDate);
        editor.putInt("count", count);
        editor.putString("result", result);
        editor.putInt("lastDate", lastDate);
        // commit() writes synchronously and returns whether the save succeeded, unlike the apply()
        // calls elsewhere, so the caller waits for the disk write.
        if (editor.commit()) {
            Log.v(SP_LOG, "writeFeedBack basarili");
        } else {
            Log.v(SP_LOG, "writeFeedBack basarisiz!");
        }
    }

    /**
     * Returns exactly four elements in the order of writeFeedBack's parameters. When nothing is
     * stored, the list is [null, "1", "1", null].
     */
    public List<String> readFeedBack() {
        List<String> list = new ArrayList<>();
        list.add(this.sharedPreferences.getString("firstDate", null));
        list.add(String.valueOf(this.sharedPreferences.getInt("lastDate", 1)));
        list.add(String.valueOf(this.sharedPreferences.getInt("count", 1)));
        list.add(this.sharedPreferences.getString("result", null));
        return list;
    }

    /**
     * Serialises user with Gson and stores it under the entry for type. Unlike writeObject, it
     * also has an UNDEFINED branch, and that is the only entry readObjectV2 reads.
     */
    public void writeObjectV2(UserType type, RegisteredUserV2 user) {
        Gson gson = new Gson();
        String jsonInString = gson.toJson(user);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        if (type.name().equalsIgnoreCase("MAIL")) {
            editor.putString("Mail_User", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else if (type.name().equalsIgnoreCase("FACEBOOK")) {
            editor.putString("Facebook_User", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else if (type.name().equals("TWITTER")) {
            editor.putString("Twitter_User", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else if (type.name().equals("UNDEFINED")) {
            editor.putString("UNDEFINED", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else {
            Log.v(SP_LOG, " is user NULL");
        }
    }

    public void writeObject(UserType type, RegisteredUser user) {
        Gson gson = new Gson();
        String jsonInString = gson.toJson(user);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        if (type.name().equalsIgnoreCase("MAIL")) {
            editor.putString("Mail_User", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else if (type.name().equalsIgnoreCase("FACEBOOK")) {
            editor.putString("Facebook_User", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else if (type.name().equals("TWITTER")) {
            editor.putString("Twitter_User", jsonInString);
            editor.apply();
            Log.v(SP_LOG, "write registered user = " + user.toString());
        } else {
            Log.v(SP_LOG, " is undefined user.");
        }
    }

    /**
     * Reads only the UNDEFINED entry, which writeObjectV2 fills when it is given
     * UserType.UNDEFINED. If the entry is absent, the empty default makes Gson return null.
     */
    public RegisteredUserV2 readObjectV2(UserType type) {
        Gson gson = new Gson();
        String jsonInString = this.sharedPreferences.getString("UNDEFINED", "");
        Log.v(SP_LOG, " " + jsonInString);
        return gson.fromJson(jsonInString, RegisteredUserV2.class);
    }

    /**
     * For MAIL, FACEBOOK or TWITTER it deserialises that type's entry. A missing entry yields "",
     * and Gson returns null, so a null result can mean either no stored data or an unhandled type.
     */
    public RegisteredUser readObject(UserType type) {
        Gson gson = new Gson();
        String jsonInString;
        if (type.name().equalsIgnoreCase("MAIL")) {
            jsonInString = this.sharedPreferences.getString("Mail_User", "");
            Log.v(SP_LOG, " " + jsonInString);
            return gson.fromJson(jsonInString, RegisteredUser.class);
        } else if (type.name().equalsIgnoreCase("FACEBOOK")) {
            jsonInString = this.sharedPreferences.getString("Facebook_User", "");
            Log.v(SP_LOG, " " + jsonInString);
            return gson.fromJson(jsonInString, RegisteredUser.class);
        } else if (type.name().equalsIgnoreCase("TWITTER")) {
            jsonInString = this.sharedPreferences.getString("Twitter_User", "");
            Log.v(SP_LOG, " " + jsonInString);
            return gson.fromJson(jsonInString, RegisteredUser.class);
        } else {
            Log.v(SP_LOG, " readObject() null user.");
            // UNDEFINED and any other type return null without touching storage.
            return null;
        }
    }
}
