// Stand-in for Google Play Billing (see BillingClient.java).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store's JSON describes it. */
public class SkuDetails
{
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException
    {
        json = new JSONObject(originalJson);
    }

    public String getSku()
    {
        return json.optString("productId");
    }

    public String getType()
    {
        return json.optString("type");
    }

    public String getPrice()
    {
        return json.optString("price");
    }

    public String getTitle()
    {
        return json.optString("title");
    }

    public String getDescription()
    {
        return json.optString("description");
    }

    public String getPriceCurrencyCode()
    {
        return json.optString("price_currency_code");
    }
}
