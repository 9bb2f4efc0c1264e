/*
 * Plain stand-in for Firebase's FirebaseMessagingService: Firebase's push service cannot be
 * reached here, so no message ever arrives. It is a plain Service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
