// Stand-in for the Facebook SDK, which can't be had here: it only logs its set-up.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialised for " + context.getPackageName());
    }
}
