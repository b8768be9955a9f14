/*
 * Parses a product's JSON text into string fields. The JSONObject constructor throws JSONException
 * when the text is not a JSON object. optString gives an empty string for any absent key, so
 * missing fields never throw. toString returns the raw JSON text with a prefix.
 */
package com.fenvezo.socialheadermaker;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

        String sku;
        String skuJson, productId, type, price, title, description;
        /**
         * sku is stored as given and is not checked against the parsed productId.
         */
        public SkuDetails(String sku, String skuJson) throws JSONException {
            this.sku = sku;
            this.skuJson = skuJson;
            JSONObject object = new JSONObject(this.skuJson);
            productId = object.optString("productId");
            type = object.optString("type");
            price = object.optString("price");
            title = object.optString("title");
            description = object.optString("description");
        }

        public String getProductId() {
            return productId;
        }
        @Override
        public String toString() {
            return "SkuDetails:" + skuJson;
        }
    }
