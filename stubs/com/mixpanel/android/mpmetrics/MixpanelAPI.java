// Stand-in for Mixpanel, which can't be had here: one instance per token, track queues an event,
// flush writes the queue to the log and empties it. Only the members that the app calls.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();
    private final String token;
    private final List<String> events = new ArrayList<>();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            instances.put(token, instance);
        }
        return instance;
    }

    public synchronized void track(String eventName) {
        events.add(eventName);
    }

    public synchronized void flush() {
        for (String event : events) {
            Log.i("MixpanelAPI", token + " " + event);
        }
        events.clear();
    }
}
