// Stand-in for OneSignal's NotificationExtenderService, since the push service can't be had here.
// Each start intent carries one push (extras "title" and "body"); it is handed to
// onNotificationProcessing, and displayNotification posts it with the given extender applied.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "OneSignal";
    private static int nextNotificationId = 1;
    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("title")) {
            currentResult = new OSNotificationReceivedResult(intent.getStringExtra("title"), intent.getStringExtra("body"));
            // The result is ignored here. In OneSignal, returning false lets the SDK display the
            // notification itself, whereas in this stub only a displayNotification call posts
            // anything.
            onNotificationProcessing(currentResult);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void displayNotification(OverrideSettings overrideSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(this).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(currentResult.title)
                .setContentText(currentResult.body)
                .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        NotificationManagerCompat.from(this).notify(nextNotificationId++, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
