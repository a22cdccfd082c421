// Stand-in for Google Play Billing (see BillingClient.java).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A purchase as the store's JSON and its signature describe it. */
public class Purchase
{
    /**
     * Lacks UNSPECIFIED_STATE (0), which Play Billing also defines.
     */
    public static final class PurchaseState
    {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException
    {
        this.originalJson = originalJson;
        this.signature = signature;
        json = new JSONObject(originalJson);
    }

    public ArrayList<String> getSkus()
    {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(json.optString("productId"));
        return skus;
    }

    /** In the store's JSON, purchaseState 0 is paid; any other state is not paid yet. */
    public int getPurchaseState()
    {
        return json.optInt("purchaseState") == 0 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    public String getPurchaseToken()
    {
        return json.optString("purchaseToken");
    }

    public String getSignature()
    {
        return signature;
    }

    public String getOrderId()
    {
        return json.optString("orderId");
    }

    public String getOriginalJson()
    {
        return originalJson;
    }
}
