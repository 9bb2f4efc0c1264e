/*
 * Plain stand-in for Firebase's RemoteMessage (see FirebaseMessagingService in this folder).
 */
package com.google.firebase.messaging;

public class RemoteMessage {
}
