/*
 * Checks that the manifest registers OneSignalNotification for the
 * com.onesignal.NotificationExtender action. The service is then started twice with push extras,
 * and the test asserts that each post is green. The stub base service turns the "title" and "body"
 * extras into a notification and gives each post its own increasing id, so both pushes stay in the
 * notification manager.
 */
package com.welmerix.mobil.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationTest {

    @Test
    public void eachPushIsPostedInGreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.onesignal.NotificationExtender").setPackage(app.getPackageName()), 0);
        // The first service resolved for that action in the app's package must be this class.
        assertEquals(OneSignalNotification.class.getName(), services.get(0).serviceInfo.name);

        ServiceController<OneSignalNotification> service = Robolectric.buildService(OneSignalNotification.class).create();
        // Each startCommand carries one push; the start ids 1 and 2 are only passed to stopSelf.
        service.withIntent(new Intent().putExtra("title", "first").putExtra("body", "one")).startCommand(0, 1);
        service.withIntent(new Intent().putExtra("title", "second").putExtra("body", "two")).startCommand(0, 2);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // 0xFF00FF00 is opaque green in ARGB, set on every post by the service's extender.
            assertEquals(0xFF00FF00, notification.color);
        }
        // The titles show each push kept its own content.
        assertEquals("first", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
    }
}
