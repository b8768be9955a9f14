// Stand-in for Firebase's FirebaseInstanceId: getToken() is this install's token, made once at random.
// Once FirebaseInstanceIdService has been created, the token is kept in the app's
// SharedPreferences (and read back from there in later runs); before that it lasts for the
// process.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String KEY = "token";

    private SharedPreferences prefs;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    synchronized void keepIn(Context context) {
        prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        if (token != null) {
            prefs.edit().putString(KEY, token).apply();
        }
    }

    public synchronized String getToken() {
        if (token == null && prefs != null) {
            token = prefs.getString(KEY, null);
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) {
                prefs.edit().putString(KEY, token).apply();
            }
        }
        return token;
    }
}
