/* Stand-in for Firebase, not the real library: the real SDK needs Google Play services and Google's cloud servers. */
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A message read from a Bundle; its notification uses the keys "title" and "body", and a message
 * with neither key is data-only.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        if (!bundle.containsKey("title") && !bundle.containsKey("body")) {
            return null;
        }
        return new Notification(bundle.getString("title"), bundle.getString("body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** Null when the message has no title. */
        public String getTitle() {
            return title;
        }

        /** Null when the message has no body. */
        public String getBody() {
            return body;
        }
    }
}
