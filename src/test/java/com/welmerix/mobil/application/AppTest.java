/*
 * Checks that App is its own singleton, that getTracker caches one Tracker per TrackerName, and
 * that getDefaultTracker keeps a separate cached tracker.
 */
package com.welmerix.mobil.application;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void setUpKeepsOneTrackerPerNameAndASeparateDefault() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        // Given the base context, setInstance returns the existing application rather than a new
        // one.
        assertSame(app, App.setInstance(app.getBaseContext()));

        Tracker appTracker = app.getTracker(App.TrackerName.APP_TRACKER);
        assertSame(appTracker, app.getTracker(App.TrackerName.APP_TRACKER));
        assertNotSame(appTracker, app.getTracker(App.TrackerName.GLOBAL_TRACKER));
        assertSame(app.getDefaultTracker(), app.getDefaultTracker());
        assertNotSame(appTracker, app.getDefaultTracker());
    }
}
