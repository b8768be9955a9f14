package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.File;
import java.util.UUID;

/**
 * Reads this device's id and the app's backup location.
 */
public class ActivityInfoReader {

    Activity activity;

    public ActivityInfoReader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The device's ANDROID_ID, or where it has none an id made once and kept; its toString is
     * sent to the server as device_id.
     */
    public String read() {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = activity.getSharedPreferences("DeviceIdPref", 0);
            id = prefs.getString("device_id", UUID.randomUUID().toString());
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public File getBackupPath() {
        return new File(activity.getFilesDir(), "backup");
    }
}
