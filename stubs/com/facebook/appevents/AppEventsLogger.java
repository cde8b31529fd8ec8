// Stand-in for Facebook app events: logs the activation and each event.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only logs, while the Facebook SDK uploads events to its servers.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }
}
