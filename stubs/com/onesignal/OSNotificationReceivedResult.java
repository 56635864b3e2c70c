// Stand-in for OneSignal's received push (see NotificationExtenderService): its title and body.
package com.onesignal;

public class OSNotificationReceivedResult {
    public final String title;
    public final String body;

    OSNotificationReceivedResult(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
