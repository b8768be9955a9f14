/*
 * Wraps six SharedPreferences files, each opened in private mode, for app state. This state covers
 * a purchase flag, a try count, a storage-permission flag, a first-launch flag, a JWT, a token, a
 * colour string and the user's name and email. Each file gets one editor, created in the
 * constructor and reused. Every setter commits before returning, and every getter returns a fixed
 * default when its key is absent.
 */
package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    public static boolean initialized = false;
    /**
     * defaultTries is used as the key under which the try count is read, not as a default value.
     */
    public static String permissionStatusKey = "permissionStatus",
                         paymentKey = "payment",
                         totalFbCountKey = "total_fb_count",
                         totalTwitterCountKey = "total_twitter_count",
                         totalInstaCountKey = "total_insta_count",
                         defaultTries = "0",
                         userNameKey = "name",
                         userEmailKey = "email",
                         appLaunchKey = "appLaunch";
    Context context;
    /**
     * Each editor belongs to the file with the same prefix; a write goes to disk only when that
     * editor commits.
     */
    SharedPreferences hivePrefs, triesPrefs, colorPrefs, gcmPrefs, jwtPrefs, permissionPrefs;
    SharedPreferences.Editor hiveEditor, triesEditor, colorEditor, gcmEditor, jwtEditor, permissionEditor;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int privateMode = 0;

    public SessionManager(Context context) {
        this.context = context;
        hivePrefs = this.context.getSharedPreferences("AndroidHivePref", privateMode);
        hiveEditor = hivePrefs.edit();

        triesPrefs = this.context.getSharedPreferences("TriesPref", privateMode);
        triesEditor = triesPrefs.edit();

        // Stored values live under this exact file name, so renaming it would start from an empty
        // file.
        permissionPrefs = this.context.getSharedPreferences("PermissiomStatus", privateMode);
        permissionEditor = permissionPrefs.edit();

        gcmPrefs = this.context.getSharedPreferences("freeLogoMaker_GCMPref", privateMode);
        gcmEditor = gcmPrefs.edit();

        colorPrefs = this.context.getSharedPreferences("freeLogoMaker_ColorPref", privateMode);
        colorEditor = colorPrefs.edit();

        jwtPrefs = this.context.getSharedPreferences("JwtTokenPref", privateMode);
        jwtEditor = jwtPrefs.edit();
    }

    public void saveJwtToken(String jwt) {
        jwtEditor.putString("jwt", jwt);
        // commit writes synchronously on the calling thread.
        jwtEditor.commit();
    }

    public String getJwtToken() {
        // Returns an empty string when no token has been saved.
        return jwtPrefs.getString("jwt", "");
    }

    public Boolean isPayment() {
        // Stored in the AndroidHivePref file; this class only reads this flag and defaults to
        // false.
        return hivePrefs.getBoolean(paymentKey, false);
    }

    public int getTries() {
        // The count is read under the key "0" and defaults to 0; this class never writes it.
        return triesPrefs.getInt(defaultTries, 0);
    }

    public void clearTries() {
        // Clears every key in TriesPref, not just the count.
        triesEditor.clear();
        triesEditor.commit();
    }

    public void setPermissionStatus(Boolean permissionStatus) {
        permissionEditor.putBoolean(permissionStatusKey, permissionStatus);
        permissionEditor.commit();
    }

    public Boolean getPermissionStatus() {
        return permissionPrefs.getBoolean(permissionStatusKey, false);
    }

    public Boolean isAppLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until setAppLaunch(false)
        // is committed.
        return hivePrefs.getBoolean(appLaunchKey, true);
    }

    public void setAppLaunch(Boolean appLaunch) {
        hiveEditor.putBoolean(appLaunchKey, appLaunch);
        hiveEditor.commit();
    }

    public void saveGcmToken(String gcmToken) {
        System.out.println("session variable: gcmToken saved");
        gcmEditor.putString("gcm_token", gcmToken);
        gcmEditor.commit();
    }

    public void saveColors(String colors) {
        System.out.println("session variable: gcmToken: " + colors);
        colorEditor.putString("colors", colors);
        colorEditor.commit();
    }

    public String getColors() {
        // The log reads with a null default, while the returned value falls back to an empty
        // string.
        System.out.println("session variable: gcmToken: " + colorPrefs.getString("colors", null));
        return colorPrefs.getString("colors", "");

    }

    public void saveUserDetails(String userName, String userEmail) {
        // Name and email share the token's preferences file under the keys "name" and "email".
        gcmEditor.putString(userNameKey, userName);
        gcmEditor.putString(userEmailKey, userEmail);
        gcmEditor.commit();
    }

    public String getUserName() {
        System.out.println("session variable: USER_NAME: " + gcmPrefs.getString(userNameKey, ""));
        return gcmPrefs.getString(userNameKey, "");
    }

    public String getUserEmail() {
        System.out.println("session variable: USER_EMAIL: " + gcmPrefs.getString(userEmailKey, ""));
        return gcmPrefs.getString(userEmailKey, "");
    }
}
