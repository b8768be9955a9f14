package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService
{
    Activity activity;
    SessionManager prefs;


    @Override
    public void onTokenRefresh()
    {
        // ActivityHolder holds a MainActivity once checkInternetAndStart has run. Before that, as
        // on a refresh right after install or in a process started in the background, it is null.
        activity = ActivityHolder.getInstance().getActivity();
        prefs = new SessionManager(getApplicationContext());
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token)
    {
        Log.i("MyFirebaseIIDService", "GCM Registration Token: " + token);
        prefs.saveGcmToken(token);
        // Without a main screen the launch flag stays set, so the next checkInternetAndStart
        // starts this service again and registers the token then.
        if (activity instanceof MainActivity)
        {
            // The launch flag is cleared before registerDevice, so a failed registration is not
            // retried by checkInternetAndStart.
            prefs.setAppLaunch(false);
            MainActivity mActivity = ((MainActivity) activity);
            mActivity.registerDevice(token);
        }
        System.out.println("activity: " + activity);
    }
}
