/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the push service
 * and the Play services app it needs are not on this host. Only the members the app calls. The
 * token is made on the device, once per process; the Task is Play services' own.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // Already complete here; the real task completes later, once FCM answers.
        return Tasks.forResult(token);
    }
}
