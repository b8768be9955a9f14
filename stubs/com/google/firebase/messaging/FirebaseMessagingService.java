// Stand-in for Firebase's FirebaseMessagingService: a Service that turns each start intent into
// a RemoteMessage for onMessageReceived(), then stops itself. The intent's extras are read as
// FCM delivers them: "from" is the sender, "gcm.notification.body" the notification body, and
// every other String extra not starting with "google." or "gcm." is a data entry.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        String from = null;
        String body = null;
        if (extras != null) {
            from = extras.getString("from");
            body = extras.getString("gcm.notification.body");
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null && !key.equals("from") && !key.startsWith("google.")
                        && !key.startsWith("gcm.")) {
                    data.put(key, value);
                }
            }
        }
        onMessageReceived(new RemoteMessage(from, data, body));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
