/*
 * Drives UnityPlayerActivity's purchase calls against the BillingClient in stubs, which answers on
 * the main looper, and reads the JSON each call sends to Unity's OnSdkCallback. Every test first
 * stocks gem_100 and asks for products through RequstProduct before buying, because a purchase of
 * a product not yet known is refused at once. Store answers are only posted, so idle() must follow
 * each call that waits on the store before an assertion reads the answers.
 */
package com.galtevia.asharmdolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class BillingTest extends UnityBridgeTestBase
{
    /**
     * The tests treat purchaseState 0 as paid; purchaseOutcomesOtherThanPaid swaps it for 4 to get
     * a purchase that is neither reported nor stored.
     */
    private static final String PURCHASE_JSON =
            "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseState\":0,\"purchaseToken\":\"token-1\"}";

    @Before
    public void stockTheStore() throws JSONException
    {
        // Runs before each test, so gem_100 is always sellable; gem_500 is added only inside
        // productsAreAskedForOnce.
        BillingClient.addToCatalogue(new SkuDetails(
                "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"¥120\",\"title\":\"Gems\",\"price_currency_code\":\"JPY\"}"));
    }

    /**
     * RequstProduct only starts the store query; without idle() the posted product list has not
     * arrived, and a PurchaseItem that follows answers 396.
     */
    private void queryProducts(String ids)
    {
        activity.RequstProduct(ids);
        idle();
    }

    private String storedRecord()
    {
        // The record is kept under key AsharmReceiptInfo in the AsharmSDK preferences; "" means
        // nothing is stored.
        return activity.getSharedPreferences("AsharmSDK", 0).getString("AsharmReceiptInfo", "");
    }

    @Test
    public void paidPurchaseIsRecordedThenReported() throws Exception
    {
        // The store leaves gem_unknown out of its answer, and the activity is expected to print a
        // not-found line naming it.
        assertTrue(printed(() -> queryProducts("gem_100,gem_unknown")).contains("未找到该产品信息:gem_unknown"));
        BillingClient.answerNextPurchase(new Purchase(PURCHASE_JSON, "sig-1"));
        activity.PurchaseItem("gem_100", "para-1");
        idle();

        // Exactly two answers: PurchaseItemBefore first, carrying the purchase JSON as unwrapped
        // Base64 and the order id, then PurchaseItem with status 200 and the token, signature and
        // para given.
        List<JSONObject> answers = sdkCallbacks();
        assertEquals(2, answers.size());
        assertEquals("PurchaseItemBefore", answers.get(0).getString("callbackType"));
        assertEquals(Base64.encodeToString(PURCHASE_JSON.getBytes(), Base64.NO_WRAP), answers.get(0).getString("receipt"));
        assertEquals("GPA.1", answers.get(0).getString("googleOrderId"));
        JSONObject paid = answers.get(1);
        assertEquals("PurchaseItem", paid.getString("callbackType"));
        assertEquals(200, paid.getInt("status"));
        assertEquals("token-1", paid.getString("purchaseToken"));
        assertEquals("sig-1", paid.getString("signature"));
        assertEquals("para-1", paid.getString("para"));
        assertEquals("GPA.1", paid.getString("googleOrderId"));
        assertEquals("gem_100", paid.getString("productId"));
        // The record outlives the report; only ClearPayInfo removes it (see
        // pendingPurchaseIsReportedThenCleared).
        assertEquals("token-1", new JSONObject(storedRecord()).getString("purchaseToken"));
    }

    @Test
    public void purchaseOutcomesOtherThanPaid() throws Exception
    {
        // No product has been queried yet, so the refusal (396) is sent synchronously, before any
        // idle().
        activity.PurchaseItem("gem_100", "para");
        assertEquals(396, lastAnswer().getInt("status"));

        // Product known but no purchase queued: the store ends the flow with USER_CANCELED, which
        // the activity is expected to report as 393.
        queryProducts("gem_100");
        activity.PurchaseItem("gem_100", "para");
        idle();
        assertEquals(393, lastAnswer().getInt("status"));

        // Other store codes go out as the status itself with the code's name as msg:
        // ITEM_UNAVAILABLE is 4.
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
        activity.PurchaseItem("gem_100", "para");
        idle();
        assertEquals(4, lastAnswer().getInt("status"));
        assertEquals("ITEM_UNAVAILABLE", lastAnswer().getString("msg"));

        // A purchase in state 4 adds no answer: the count stays at the 3 from the 396, 393 and 4
        // outcomes above, and nothing is stored.
        BillingClient.answerNextPurchase(new Purchase(PURCHASE_JSON.replace("\"purchaseState\":0", "\"purchaseState\":4"), "sig"));
        activity.PurchaseItem("gem_100", "para");
        idle();
        assertEquals(3, sdkCallbacks().size());
        assertEquals("", storedRecord());
    }

    @Test
    public void productsAreAskedForOnce() throws Exception
    {
        // Products are asked for only once: the second RequstProduct is ignored, so gem_500 stays
        // unknown and PurchaseItem answers 396 though the store now sells it.
        queryProducts("gem_100");
        BillingClient.addToCatalogue(new SkuDetails("{\"productId\":\"gem_500\",\"type\":\"inapp\"}"));
        activity.RequstProduct("gem_500");
        idle();
        activity.PurchaseItem("gem_500", "para");
        assertEquals(396, lastAnswer().getInt("status"));
    }

    @Test
    public void pendingPurchaseIsReportedThenCleared() throws Exception
    {
        // With no stored record the count is 0.
        activity.CheckIsPayInfoLeft();
        assertEquals(0, lastAnswer().getInt("infoCount"));

        queryProducts("gem_100");
        BillingClient.answerNextPurchase(new Purchase(PURCHASE_JSON.replace("token-1", "token-2"), "sig-2"));
        activity.PurchaseItem("gem_100", "para-2");
        idle();
        // Cleared so answers.get(0) and get(1) are the two CheckIsPayInfoLeft answers, not the
        // purchase's.
        UnityPlayer.sentMessages.clear();
        // Answers synchronously: first a Before answer with the order id and para, then the count
        // (1) with the stored token and signature.
        activity.CheckIsPayInfoLeft();
        List<JSONObject> answers = sdkCallbacks();
        assertEquals("CheckIsPayInfoLeftBefore", answers.get(0).getString("callbackType"));
        assertEquals("GPA.1", answers.get(0).getString("googleOrderId"));
        assertEquals("para-2", answers.get(0).getString("para"));
        assertEquals("CheckIsPayInfoLeft", answers.get(1).getString("callbackType"));
        assertEquals(1, answers.get(1).getInt("infoCount"));
        assertEquals("token-2", answers.get(1).getString("purchaseToken"));
        assertEquals("sig-2", answers.get(1).getString("signature"));

        // ClearPayInfo consumes the stored token through consumeAsync; after idle() the store no
        // longer owns it and the count is back to 0.
        assertTrue(BillingClient.isOwned("token-2"));
        activity.ClearPayInfo();
        idle();
        assertFalse(BillingClient.isOwned("token-2"));
        activity.CheckIsPayInfoLeft();
        assertEquals(0, lastAnswer().getInt("infoCount"));
    }

    @Test
    public void initConnectsOneSdkCenterAndRetriesADroppedConnectionAfterOneSecond() throws Exception
    {
        queryProducts("gem_100");
        // Init is called after launch; the disconnection posted by dropConnections reaches the
        // listener on idle(), and the following purchase fails with SERVICE_DISCONNECTED.
        activity.Init();
        BillingClient.dropConnections();
        idle();
        activity.PurchaseItem("gem_100", "para");
        idle();
        assertEquals("SERVICE_DISCONNECTED", lastAnswer().getString("msg"));

        // Advancing the looper clock by one second runs the delayed reconnect; the store connects
        // within the same pass, so the next flow is paid (200).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BillingClient.answerNextPurchase(new Purchase(PURCHASE_JSON.replace("token-1", "token-3"), "sig"));
        activity.PurchaseItem("gem_100", "para");
        idle();
        assertEquals(200, lastAnswer().getInt("status"));
    }
}
