package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvezo.socialheadermaker.billing.PlayBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys the studio's design through Google Play billing. Unpaid, it says so and returns to the
 * studio; paid, the studio sends the design with the purchase and saves the returned PNG.
 */
public class InappActivity extends Activity {

    static final String PRODUCT_ID = "premium_cover_design";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String purchase = PlayBilling.instance.purchase(this, PRODUCT_ID);
        if (purchase == null) {
            Toast.makeText(this, "Payment was not completed.", Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject json = new JSONObject(purchase);
                ActivityDesignStudio.getInstance().requestDownload(json.getString("orderId"),
                        json.getString("price"), purchase, "inapp", json.getString("currency"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
