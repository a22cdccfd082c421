// Stand-in for Google Play Billing: the store's billing service cannot run here; see README.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store, answering on the main looper from its own state. Its catalogue starts empty and a
 * flow answers unpaid (USER_CANCELED); only a test's own calls stock the catalogue, set what the
 * next flow answers, or drop the connections. A purchase sold is owned until consumed.
 */
public class BillingClient
{
    public static final class SkuType
    {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode
    {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> catalogue = new HashMap<>();
    private static final Set<String> ownedTokens = new HashSet<>();
    private static final Set<BillingClient> connected = new HashSet<>();
    private static Purchase nextPurchase;
    private static int nextResponseCode = BillingResponseCode.USER_CANCELED;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener stateListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener)
    {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub, whereas the Play Billing library's client needs it to
     * reach the store's service.
     */
    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    public static class Builder
    {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in the Play Billing library, build() throws unless this was
         * called.
         */
        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient(listener);
        }
    }

    /** A test's own call: the store sells this product from now on. */
    public static void addToCatalogue(SkuDetails details)
    {
        catalogue.put(details.getSku(), details);
    }

    /** A test's own call: the next billing flow is paid with this purchase. */
    public static void answerNextPurchase(Purchase purchase)
    {
        nextPurchase = purchase;
    }

    /** A test's own call: the next billing flow ends with this response code and no purchase. */
    public static void answerNextPurchase(int responseCode)
    {
        nextResponseCode = responseCode;
    }

    /** A test's own call: the store drops every connection. */
    public static void dropConnections()
    {
        for (BillingClient client : new ArrayList<>(connected)) {
            connected.remove(client);
            client.mainHandler.post(client.stateListener::onBillingServiceDisconnected);
        }
    }

    public static boolean isOwned(String purchaseToken)
    {
        return ownedTokens.contains(purchaseToken);
    }

    /**
     * Connection always succeeds here on the next main-looper turn; the Play Billing library can
     * answer with an error such as BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener listener)
    {
        stateListener = listener;
        mainHandler.post(() -> {
            connected.add(this);
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener)
    {
        mainHandler.post(() -> {
            if (!connected.contains(this)) {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.skus) {
                SkuDetails details = catalogue.get(sku);
                if (details != null && details.getType().equals(params.type))
                    found.add(details);
            }
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
        });
    }

    /**
     * The params are never read in this stub, so a flow pays with the queued purchase whatever
     * product is asked for, unlike Play Billing, which sells the product the params name.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        final Purchase purchase = nextPurchase;
        int code = nextResponseCode;
        nextPurchase = null;
        nextResponseCode = BillingResponseCode.USER_CANCELED;
        if (!connected.contains(this))
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        else if (purchase != null) {
            code = BillingResponseCode.OK;
            ownedTokens.add(purchase.getPurchaseToken());
        }
        final BillingResult result = new BillingResult(code);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result,
                result.getResponseCode() == BillingResponseCode.OK ? Collections.singletonList(purchase) : null));
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener)
    {
        mainHandler.post(() -> {
            int code = !connected.contains(this) ? BillingResponseCode.SERVICE_DISCONNECTED
                    : ownedTokens.remove(params.purchaseToken) ? BillingResponseCode.OK
                    : BillingResponseCode.ITEM_NOT_OWNED;
            listener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
        });
    }
}
