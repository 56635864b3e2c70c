/*
 * Keeps version bookkeeping in a SharedPreferences file named version_key. It holds a base version
 * string with AZ and AR variants, an app version string, and matching "checked" flags. The
 * instance is created lazily on the first getInstance call, so App.getInstance() must be ready by
 * then rather than at class load. Every write uses apply(), and every read returns an empty string
 * for an entry never written, so callers see "" on first run.
 */
package com.welmerix.mobil.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welmerix.mobil.application.App;

public class VersionPreferences {
    private static final String SP_LOG = "First Prefs";
    private static VersionPreferences instance;
    private SharedPreferences sharedPreferences;

    private VersionPreferences() {
        App app = App.getInstance();
        this.sharedPreferences = app.getApplicationContext().getSharedPreferences("version_key", Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VersionPreferences getInstance() {
        if (instance == null) {
            instance = new VersionPreferences();
        }
        return instance;
    }

    public boolean isCheckedVersion() {
        // False until setCheckedVersion runs. The AZ and AR flags are stored under separate
        // entries and do not change this result.
        return this.sharedPreferences.getBoolean("version_first_run", false);
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public void setCheckedVersion() {
        Log.v(SP_LOG, String.format(" set the preference as %s", String.valueOf(true)));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("version_first_run", true);
        editor.apply();
    }

    public void setCheckedVersionAZ() {
        Log.v(SP_LOG, String.format(" set the preference as %s AZ", String.valueOf(true)));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("version_first_run_az", true);
        editor.apply();
    }

    public void setCheckedVersionAR() {
        Log.v(SP_LOG, String.format(" set the preference as %s AR", String.valueOf(true)));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("version_first_run_ar", true);
        editor.apply();
    }

    /**
     * Overwrites only the base version entry; the AZ and AR versions live under their own keys.
     */
    public void writeVersion(String versionNo) {
        Log.v(SP_LOG, " checks user whether is registered or not.");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("version_no", versionNo);
        editor.apply();
        Log.v(SP_LOG, "DB  version no " + versionNo);
    }

    public void writeVersionAZ(String versionNo) {
        Log.v(SP_LOG, " checks user whether is registered or not. AZ");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("version_no_az", versionNo);
        editor.apply();
        Log.v(SP_LOG, "DB  version no AZ" + versionNo);
    }

    public void writeVersionAR(String versionNo) {
        Log.v(SP_LOG, " checks user whether is registered or not. AR");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("version_no_ar", versionNo);
        editor.apply();
        Log.v(SP_LOG, "DB  version no AR" + versionNo);
    }

    /**
     * Stored under its own entry, apart from the three version_no entries.
     */
    public void writeAppVersion(String appVersionNo) {
        Log.v(SP_LOG, "write app version");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("appVersion_no", appVersionNo);
        editor.apply();
        Log.v(SP_LOG, "app version no: " + appVersionNo);
    }

    public String readAppVersion() {
        // Returns an empty string when writeAppVersion has never run.
        String versionNo = this.sharedPreferences.getString("appVersion_no", "");
        Log.v(SP_LOG, "app version read :" + versionNo);
        return versionNo;
    }

    public String readVersion() {
        // Returns an empty string when writeVersion has never run.
        String versionNo = this.sharedPreferences.getString("version_no", "");
        Log.v(SP_LOG, "DB version has been written as  " + versionNo);
        return versionNo;
    }

    public String readVersionAZ() {
        // Reads only the AZ entry: for example, after writeVersionAZ("3") with no other writes,
        // readVersion still returns "".
        String versionNo = this.sharedPreferences.getString("version_no_az", "");
        Log.v(SP_LOG, "DB version AZ has been written as  " + versionNo);
        return versionNo;
    }

    public String readVersionAR() {
        // Reads only the AR entry, which writeVersionAR alone fills.
        String versionNo = this.sharedPreferences.getString("version_no_ar", "");
        Log.v(SP_LOG, "DB version AR has been written as  " + versionNo);
        return versionNo;
    }
}
