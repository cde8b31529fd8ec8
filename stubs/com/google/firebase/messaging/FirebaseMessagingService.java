// Stand-in for Firebase Cloud Messaging's service base class: push delivery needs a server that
// commands devices, which isn't here, so a message reaches onMessageReceived only when handed in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
