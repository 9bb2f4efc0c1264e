/*
 * Receives Firebase Cloud Messaging messages; onMessageReceived has an empty body, so each
 * incoming message is dropped without any action.
 */
package com.alrarex.masterapp.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
