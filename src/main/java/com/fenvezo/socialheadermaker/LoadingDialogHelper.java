/*
 * Wraps a non-cancelable ProgressDialog behind show and hide calls, holds a base URL and a static
 * empty path, and turns the result of ActivityInfoReader.read into a string.
 */
package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialogHelper {
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * Where every request goes; the system property socialheadermaker.baseUrl points it elsewhere.
     */
    String baseUrl = System.getProperty("socialheadermaker.baseUrl", "https://studio.example");
    public static String emptyPath = "";

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgress(Activity activity, String msg) {
        // Each call makes a new dialog and replaces the stored one without dismissing it, so only
        // the latest dialog can be hidden.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Does nothing unless the stored dialog is showing, and afterwards the reference is null.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public String readAppData(Activity activity) {
        ActivityInfoReader rawReader = new ActivityInfoReader(activity);
        return rawReader.read().toString();
    }


}
