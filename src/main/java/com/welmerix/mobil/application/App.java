/*
 * Application subclass that, on each process start, records itself and its application context in
 * static fields, initializes Fabric with Twitter, Crashlytics and TweetComposer, logs a hash of
 * each signing certificate and then initializes the Facebook SDK. Google Analytics trackers are
 * built lazily from the same app_tracker configuration and cached, either one per TrackerName or
 * as a single default tracker. Other code reaches the process-wide object through getInstance or
 * setInstance, and its context through getAppContext, which only holds a value once onCreate or
 * setInstance has run.
 */
package com.welmerix.mobil.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welmerix.mobil.R;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class App extends MultiDexApplication {
    private static final String LOG_TAG = "Application";

    private static final String TWITTER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * Filled by generateHashKeyPN with the package's signing certificates.
     */
    private PackageInfo info;
    private static App instance;
    private static final String SP_LOG = "Single Preferences";
    /**
     * Set in onCreate, or by setInstance when no instance exists yet; getAppContext returns it.
     */
    private static Context appContext;

    /*****************************
     * Google Analytics
     *****************************/

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER,
    }

    // Analytics
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Creates a tracker the first time each TrackerName is asked for and returns the cached one
     * afterwards. All three names are built from the same app_tracker configuration, so they
     * differ only as separate Tracker objects. Because the method is synchronized, two threads
     * asking for the same name at once still get one tracker.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
            // Sends the hits already stored on the device now, rather than waiting for the next
            // dispatch.
            GoogleAnalytics.getInstance(this).dispatchLocalHits();
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set first so that code run by the SDK initializations below can already
        // reach the instance and its context.
        instance = this;
        MultiDex.install(this);
        appContext = getApplicationContext();

        // Set up Fabric with Twitter, Crashlytics and TweetComposer.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics(), new TweetComposer());

        generateHashKeyPN();

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public Context getAppContext() {
        return appContext;
    }

    // --------------------------------
    //  Singleton implementation
    // --------------------------------

    /**
     * Get the singleton instance of type {@link App}.
     *
     * @return the singleton instance
     */
    public static App getInstance() {
        // onCreate normally sets this field; the branch only runs when this is called before
        // onCreate, and it then returns a newly constructed App.
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    private static void init(Context context) {
        appContext = context;
    }

    /**
     * Application/Service için setInstance metodudur.
     */
    public static App setInstance(Context context) {
        // When an instance already exists the context argument is ignored, so the first caller's
        // context stays in appContext.
        if (instance == null) {
            instance = new App();
            init(context);
        }
        return instance;
    }

    /**
     * Logs the Base64 SHA digest of each signing certificate. With Base64.DEFAULT, a 20-byte
     * digest prints as 28 characters plus a trailing newline. Failures are logged and swallowed so
     * onCreate carries on.
     */
    private void generateHashKeyPN() {
        try {
            info = getPackageManager().getPackageInfo("com.welmerix.mobil", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v(LOG_TAG + "-hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

}
