/*
 * Intercepts each OneSignal notification before it is shown, sets its color through the builder
 * extender and displays it here. It then returns true so that OneSignal does not display it a
 * second time.
 */
package com.welmerix.mobil.notification;

import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

/**
 * Colors incoming OneSignal notifications before displaying them.
 */
public class OneSignalNotification extends NotificationExtenderService {
    private static final String LOG_TAG = "OneSignalNotification";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        OverrideSettings overrideSettings = new OverrideSettings();
        // BigInteger accepts this hex value even though it exceeds Integer.MAX_VALUE, where
        // Integer.parseInt would throw; intValue keeps its low 32 bits.
        overrideSettings.extender = builder -> builder.setColor(new BigInteger("FF00FF00", 16).intValue());

        displayNotification(overrideSettings);
        Log.d(LOG_TAG, "create");

        return true;
    }
}
