// Stand-in for Google Play billing, which can't be had here: every purchase ends unpaid.
package com.fenvezo.socialheadermaker.billing;

import android.app.Activity;

public class PlayBilling {

    /** The billing service the app asks; only a test puts another one here. */
    public static PlayBilling instance = new PlayBilling();

    /**
     * Buys the product; answers the purchase's JSON (orderId, price, currency), or null when it
     * was not paid, which is always here.
     */
    public String purchase(Activity activity, String productId) {
        return null;
    }
}
