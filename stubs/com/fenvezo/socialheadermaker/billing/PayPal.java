// Stand-in for PayPal's payment service, which can't be had here: every payment ends unpaid.
package com.fenvezo.socialheadermaker.billing;

import android.app.Activity;

public class PayPal {

    /** The payment service the app asks; only a test puts another one here. */
    public static PayPal instance = new PayPal();

    /**
     * Pays the amount; answers the payment's JSON (id, amount, currency), or null when it was not
     * paid, which is always here.
     */
    public String pay(Activity activity, String amount, String currency, String description) {
        return null;
    }
}
