package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvezo.socialheadermaker.billing.PayPal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for the studio's design through PayPal. Unpaid, it says so and returns to the studio;
 * paid, the studio sends the design with the payment and saves the returned PNG.
 */
public class myPayPalPayment extends Activity {

    static final String AMOUNT = "1.99", CURRENCY = "USD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payment = PayPal.instance.pay(this, AMOUNT, CURRENCY, "Social media cover design");
        if (payment == null) {
            Toast.makeText(this, "Payment was not completed.", Toast.LENGTH_LONG).show();
        } else {
            try {
                ActivityDesignStudio.getInstance().requestDownload(new JSONObject(payment).getString("id"),
                        AMOUNT, payment, "paypal", CURRENCY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
