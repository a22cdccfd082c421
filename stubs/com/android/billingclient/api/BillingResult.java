// Stand-in for Google Play Billing (see BillingClient.java).
package com.android.billingclient.api;

public class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    /**
     * Always empty, unlike Play Billing's store message.
     */
    public String getDebugMessage()
    {
        return "";
    }

    @Override
    public String toString()
    {
        return "BillingResult " + responseCode;
    }
}
