/* Stand-in for Firebase, not the real library: the real SDK needs Google Play services and Google's cloud servers. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Nothing delivers messages; tests call onMessageReceived themselves. */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
