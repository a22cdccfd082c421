/*
 * Bridges the Unity game to Google Play Billing and Twitter Kit, returning every result as a JSON
 * string through UnitySendMessage to Target_Recive.OnSdkCallback, distinguished by its
 * callbackType field. Init must run first, because it creates the billingClient and mAuthClient
 * that the other methods use. A purchase goes through RequstProduct to cache SkuDetails, then
 * OnBuyProduct to launch the flow, then onPurchasesUpdated and FlowFinish to report it, with
 * buyProductId tying the launched flow to its result. The receipt is also kept in the private
 * SharedPreferences file AsharmSDK until ClearPayInfo consumes it.
 */
package com.galtevia.asharmdolls;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in Init as both the purchases listener and the connection listener of billingClient,
 * so Play Billing calls back into this same instance for purchase results, setup and disconnects.
 */
public class SdkCenter  implements PurchasesUpdatedListener, BillingClientStateListener{
    /**
     * Backoff starts at one second and is capped at fifteen minutes, which is 900000 ms.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L;
    /**
     * Delay before the next reconnect attempt. It doubles after each scheduled retry and resets to
     * the start value once setup succeeds. For example, retries wait 1 s, 2 s, 4 s and so on up to
     * 512 s; the next doubling, 1024000 ms, is clamped to 900000 ms and stays there.
     */
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    private BillingClient billingClient;
    /**
     * Static and bound to the main looper, so reconnect attempts are posted to the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * SKU details keyed by product ID, filled by RequstProduct's query. OnBuyProduct can only
     * start a purchase for IDs present here.
     */
    private Map<String, SkuDetails> skuDetailsLiveDataMap = new HashMap<>();
    /**
     * Product whose billing flow is in progress. OnBuyProduct sets it, and a cancel or FlowFinish
     * clears it; a success result that arrives while it is null reports nothing to Unity.
     */
    private String buyProductId;
    /**
     * IDs from the last product request. Once this is non-null, later RequstProduct calls return
     * without querying again.
     */
    private String[] cacheRequestList;
    /**
     * True only between a successful setup and the next disconnect.
     */
    private boolean billingSetupComplete = false;
    /**
     * Share inputs are kept in fields because, without a session, shareimg(session) is reached
     * later from the authorize callback.
     */
    private String shareText;
    private String shareHashtags;
    private Uri shareImageUri;


    /**
     * Main-thread handler used to run the SKU query on the UI thread.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    public SdkCenter(){}


    //TwitterAuthClientを定義
    public static TwitterAuthClient mAuthClient;


    /**
     * Builds the billing client with pending purchases enabled and starts connecting; the outcome
     * arrives in onBillingSetupFinished. It also initializes Twitter Kit and creates the shared
     * auth client, so it needs UnityPlayerActivity.currentActivity set and must run before any
     * other method here.
     */
    public void Init(){
        billingClient = BillingClient.newBuilder(UnityPlayerActivity.currentActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(this);

        //Twitter Init ＆ mAuthClient 実装
        TwitterConfig config = new TwitterConfig.Builder(UnityPlayerActivity.currentActivity)
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(false)
                .build();
        // Twitter.initialize has to come before the TwitterAuthClient is created, since that
        // client relies on the initialized Twitter Kit.
        Twitter.initialize(config);
        mAuthClient = new TwitterAuthClient();
    }

    /**
     * Schedules one reconnect on the main looper using the current delay, then doubles the delay
     * for the next attempt, clamped by Math.min to the fifteen-minute cap.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed(() ->billingClient.startConnection(this),
                reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    /**
     * Despite its parameter name, idsJson is a comma-separated list rather than JSON, so
     * "gem_small,gem_big" splits into two product IDs. The query runs on the main thread, and for
     * each requested ID the matching SkuDetails is cached in skuDetailsLiveDataMap for
     * OnBuyProduct.
     */
    public void RequstProduct(String idsJson)
    {
        // Returns early once a product list has already been stored.
        if(cacheRequestList!=null){
            return;
        }
        uiHandler.post(new Runnable(){
            @Override
            public void run() {
                // No trimming is done, so a space after a comma becomes part of the next ID and
                // will not equal any returned SKU.
                final String[] subIds = idsJson.split(",");
                if(subIds!=null) {
                    List<String> skuList = new ArrayList<>();
                    skuList.addAll(Arrays.asList(subIds));
                    // Stored before the async query so the response callback can walk the
                    // requested IDs in their original order.
                    cacheRequestList = subIds;
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // process returned skuDetailsList
                                    int responseCode = billingResult.getResponseCode();
                                    System.out.println( "onSkuDetailsResponse:"+billingResult + " code:"+ GetResponseText(responseCode));
                                    // A failed query caches nothing, so OnBuyProduct answers 396
                                    // for these IDs. Because cacheRequestList is already set,
                                    // calling RequstProduct again does not query again.
                                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                                        System.out.println("Failed to query inventory: " + billingResult.getDebugMessage());
                                    }else{
                                        List<SkuItem> infos = new ArrayList<SkuItem>();
                                        List<String> failedPIDDetailList = new ArrayList<String>();
                                        final int requestCount = cacheRequestList.length;
                                        if (cacheRequestList != null) {
                                            if (requestCount > 0) {
                                                for (int i = 0; i < requestCount; i++) {
                                                    String pId = cacheRequestList[i];
                                                    // Empty entries, such as the middle one in "a,,b",
                                                    // are skipped.
                                                    if (!TextUtils.isEmpty(pId)) {
                                                        SkuDetails details = null;
                                                        // Linear search of the returned list for an exact
                                                        // SKU match.
                                                        for (SkuDetails item : skuDetailsList) {
                                                            if (item.getSku().equals(pId)) {
                                                                details = item;
                                                                break;
                                                            }
                                                        }
                                                        // IDs the store did not return are logged, collected
                                                        // in failedPIDDetailList and left out of the cache.
                                                        if (details == null) {
                                                            System.out.println("未找到该产品信息:" + pId);
                                                            failedPIDDetailList.add(pId);
                                                            continue;
                                                        } else {
                                                            // This cache entry is what OnBuyProduct looks up
                                                            // later to launch the flow.
                                                            skuDetailsLiveDataMap.put(pId, details);
                                                            String price = details.getPrice();
                                                            SkuItem skuItem = new SkuItem();
                                                            skuItem.productId = pId;
                                                            skuItem.title = details.getTitle();
                                                            skuItem.desc = details.getDescription();
                                                            skuItem.price = price;
                                                            // formatPrice receives the same localized price
                                                            // string as price.
                                                            skuItem.formatPrice = price;
                                                            skuItem.priceCurrencyCode = details.getPriceCurrencyCode();
                                                            skuItem.skuType = details.getType();
                                                            infos.add(skuItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                }else{
                    System.out.println("数据解析错误："+idsJson);
                }
            }});
    }

    /**
     * Saves billingPara under AsharmBillingPara so FlowFinish can attach it to the purchase
     * result. It then launches the Play purchase screen, but only if RequstProduct cached details
     * for productId; otherwise Unity gets status 396 with msg "PID not found" and no flow starts.
     */
    public void OnBuyProduct(String productId,String billingPara)
    {
        SharedPreferences sp = UnityPlayerActivity.currentActivity.getSharedPreferences("AsharmSDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("AsharmBillingPara", billingPara);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // FlowFinish's later read sees this value.
        spEditor.apply();
        SkuDetails details = skuDetailsLiveDataMap.get(productId);
        if(details!=null){
            // Remembered so the result handler can pick this product's purchase out of the
            // returned list.
            buyProductId = productId;
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(details)
                    .build();
            billingClient.launchBillingFlow(UnityPlayerActivity.currentActivity, flowParams);
        }else{
            try {
                JSONObject json = new JSONObject();
                json.put("callbackType",SdkCallBack.CALLBACKTYPE_PurchaseItem);
                json.put("msg","PID not found");
                json.put("status",396);
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback,json.toString());
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles Play Billing's purchase result. OK and ITEM_ALREADY_OWNED both take the success
     * path, and USER_CANCELED clears buyProductId and sends status 393. Every other code goes
     * through FlowFinish with the response code as status.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        switch (responseCode){
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.OK:
                FlowFinish(true,null,list,0);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
            {
                buyProductId = null;
                try {
                    JSONObject json = new JSONObject();
                    json.put("callbackType",SdkCallBack.CALLBACKTYPE_PurchaseItem);
                    json.put("status",393);
                    UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback,json.toString());
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
            break;
            default:
                // For example, DEVELOPER_ERROR reaches Unity as status 5 with msg
                // "DEVELOPER_ERROR".
                FlowFinish(false,billingResult.getDebugMessage(),list,responseCode);
        }

    }



    /**
     * On success, takes buyProductId and finds a PURCHASED entry whose SKU contains it. It caches
     * that entry's details under AsharmReceiptInfo, then sends PurchaseItemBefore with the receipt
     * and order ID, followed by PurchaseItem with status 200. On failure it sends PurchaseItem
     * with the response code as status and its name from GetResponseText as msg.
     */
    private void FlowFinish(Boolean success,String msg,List<Purchase> list,int responseCode){
        if(success){
            String buyProductId = this.buyProductId;
            // A null ID means no flow from OnBuyProduct is pending, so the result is dropped
            // without any message.
            if(buyProductId!=null){
                // Cleared first, so a repeated update for the same flow finds null and reports
                // nothing.
                this.buyProductId = null;
                SharedPreferences sp = UnityPlayerActivity.currentActivity.getSharedPreferences("AsharmSDK", Context.MODE_PRIVATE);
                String billingPara  = sp.getString("AsharmBillingPara", "");
                String purchaseToken = null;
                String signature = null;
                String googleOrderId = null;
                String receipt = null;
                if(list!=null){
                    for (Purchase purchase : list) {
                        ArrayList<String> skus = purchase.getSkus();
                        for (String sku : skus) {
                            // contains is a substring test, so with buyProductId "gem" a purchase
                            // of "gem_100" also matches. Entries that are still pending are passed
                            // over.
                            if (sku.contains(buyProductId) && purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED) {
                                purchaseToken = purchase.getPurchaseToken();
                                signature = purchase.getSignature();
                                googleOrderId = purchase.getOrderId();
                                // The receipt is the purchase's original JSON, Base64-encoded
                                // without line breaks so it travels as one JSON string value.
                                receipt = new String(Base64.encode(purchase.getOriginalJson().getBytes(),Base64.NO_WRAP));
                                break;
                            }
                            if (purchaseToken != null) {
                                break;
                            }
                        }
                    }
                }
                // With a null list or no matching purchased entry, only a log line is printed, and
                // Unity receives no PurchaseItem message for this purchase.
                if (purchaseToken == null) {
                    System.out.println("unknown purchaseToken:"+buyProductId);
                }else{
                    try {
                        JSONObject cacheJson = new JSONObject();
                        cacheJson.put("purchaseToken",purchaseToken);
                        cacheJson.put("signature",signature);
                        cacheJson.put("googleOrderId",googleOrderId);
                        cacheJson.put("para",billingPara);
                        cacheJson.put("receipt",receipt);
                        cacheJson.put("productId",buyProductId);
                        SharedPreferences.Editor spEditor = sp.edit();
                        // Cached before Unity is notified, so the receipt stays available to
                        // CheckIsPayInfoLeft across restarts until ClearPayInfo runs.
                        spEditor.putString("AsharmReceiptInfo", cacheJson.toString());
                        spEditor.apply();
                        JSONObject verifyJson = new JSONObject();
                        verifyJson.put("callbackType",SdkCallBack.CALLBACKTYPE_PurchaseItemBefore);
                        verifyJson.put("receipt",receipt);
                        verifyJson.put("googleOrderId",googleOrderId);
                        // The verification message is sent first, so Unity receives it before the
                        // status 200 message below.
                        UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback,verifyJson.toString());
                        JSONObject json = new JSONObject();
                        json.put("callbackType",SdkCallBack.CALLBACKTYPE_PurchaseItem);
                        json.put("status",200);
                        json.put("purchaseToken",purchaseToken);
                        json.put("signature",signature);
                        json.put("productId",buyProductId);
                        json.put("para",billingPara);
                        json.put("googleOrderId",googleOrderId);
                        UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback,json.toString());
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }
            }
        }else{
            try {
                JSONObject json = new JSONObject();
                json.put("callbackType",SdkCallBack.CALLBACKTYPE_PurchaseItem);
                json.put("msg",GetResponseText(responseCode));
                json.put("status",responseCode);
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback,json.toString());
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
    }

    //Billing Clientが切れたら
    @Override
    public void onBillingServiceDisconnected() {
        // Marks setup as lost and schedules a reconnect with backoff.
        billingSetupComplete = false;
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    /**
     * OK resets the backoff delay and marks setup complete. SERVICE_UNAVAILABLE and
     * BILLING_UNAVAILABLE are only logged, with no retry scheduled here, and any other code
     * schedules another attempt.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode){
            case BillingClient.BillingResponseCode.OK:
                reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
                billingSetupComplete = true;
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                System.out.println("Billing Service Unavailable:"+debugMessage);
                break;
            default:
                retryBillingServiceConnectionWithExponentialBackoff();
        }

    }

    /**
     * Maps a BillingResponseCode to its constant name for log lines and failure messages; codes
     * not listed give "UnKnown".
     */
    private String GetResponseText(int responseCode){
        switch (responseCode){
            case BillingClient.BillingResponseCode.OK:
                return "OK";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "SERVICE_TIMEOUT";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingClient.BillingResponseCode.ERROR:
                return "ERROR";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            default:
                return "UnKnown";
        }
    }

    /**
     * Returns the JSON that FlowFinish cached under AsharmReceiptInfo, or an empty string when
     * none is stored or it has been cleared.
     */
    public String CheckIsPayInfoLeft(){
        SharedPreferences sp = UnityPlayerActivity.currentActivity.getSharedPreferences("AsharmSDK", Context.MODE_PRIVATE);
        return sp.getString("AsharmReceiptInfo", "");
    }
    /**
     * Consumes the cached purchase through Play Billing so the one-time product can be bought
     * again, then empties AsharmReceiptInfo. The preference is cleared right after consumeAsync
     * starts, without waiting for its result, and also when the cached JSON cannot be parsed.
     */
    public void ClearPayInfo(){
        String payInfo = CheckIsPayInfoLeft();
        String purchaseToken=null;
        try {
            // An empty string means there is no cached purchase, so nothing is consumed.
            if(payInfo.length()>0) {
                JSONObject json = new JSONObject(payInfo);
                purchaseToken = json.getString("purchaseToken");
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // The consume result is neither reported to Unity nor logged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Nothing to do on success.
                        }
                    }
                };

                billingClient.consumeAsync(consumeParams, listener);
            }
        }catch (JSONException ex){
        }
        SharedPreferences sp = UnityPlayerActivity.currentActivity.getSharedPreferences("AsharmSDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("AsharmReceiptInfo", "");
        spEditor.apply();
    }

    //Twitterログイン
    public void TwitterLogin(){
        // Opens Twitter authorization from the current activity. Success sends status 1 with the
        // user ID, and failure sends status 354 with the exception in msg; both use callbackType
        // TwitterLogin.
        mAuthClient.authorize(UnityPlayerActivity.currentActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Success
                long twitterId = result.data.getUserId();
                System.out.println("twitter登录成功"+twitterId);
                System.out.println("TwitterId:"+twitterId);
                System.out.println("Id:"+result.data.getId());
                System.out.println("UserName:"+result.data.getUserName());

                //Unityへ送るJSONデータ
                JSONObject resp = new JSONObject();

                //JSONデータにTwitterID格納
                try {
                    resp.put("status",1);
                    // Appending "" sends the long ID as a string, so 12345 becomes "12345" instead
                    // of a JSON number.
                    resp.put("twitterId",twitterId+"");
                    resp.put("callbackType","TwitterLogin");
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("Twittere:"+e);
                }

                //Unityへ送信
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
                return;
            }
            @Override
            public void failure(TwitterException exception) {
                //Unityへ送るJSONデータ
                JSONObject resp = new JSONObject();

                //JSONデータにエラー文格納
                try {
                    resp.put("status",354);
                    // msg holds the exception object, which org.json writes out in its toString
                    // form.
                    resp.put("msg",exception);
                    resp.put("callbackType","TwitterLogin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //Unityへ送信
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
                return;
            }
        });
    }

    //Twitter連携
    public void BindTwitter(){
        // Runs the same authorization as TwitterLogin, from UnityPlayer.currentActivity, and
        // reports it with callbackType BindTwitter.
        mAuthClient.authorize(UnityPlayer.currentActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Success
                long twitterId = result.data.getUserId();
                //Unityへ送るJSONデータ
                JSONObject resp = new JSONObject();
                //JSONデータにTwitterID格納
                try {
                    resp.put("status",1);
                    resp.put("twitterId",twitterId+"");
                    resp.put("callbackType","BindTwitter");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //Unityへ送信
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
                return;
            }
            @Override
            public void failure(TwitterException exception) {
                //Unityへ送るJSONデータ
                JSONObject resp = new JSONObject();

                //JSONデータにエラー文格納
                try {
                    resp.put("status",354);
                    resp.put("msg",exception);
                    resp.put("callbackType","BindTwitter");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //Unityへ送信
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
                return;
            }
        });
    }

    //Twitter連携解除
    public void UnbindTwitter(){
        // Runs the same authorization again and reports the authorized user's ID with callbackType
        // UnbindTwitter, using the same status codes.
        mAuthClient.authorize(UnityPlayerActivity.currentActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Success
                long twitterId = result.data.getUserId();
                //Unityへ送るJSONデータ
                JSONObject resp = new JSONObject();
                //JSONデータにTwitterID格納
                try {
                    resp.put("status",1);
                    resp.put("twitterId",twitterId+"");
                    resp.put("callbackType","UnbindTwitter");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //Unityへ送信
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
                return;
            }
            @Override
            public void failure(TwitterException exception) {
                //Unityへ送るJSONデータ
                JSONObject resp = new JSONObject();

                //JSONデータにエラー文格納
                try {
                    resp.put("status",354);
                    resp.put("msg",exception);
                    resp.put("callbackType","UnbindTwitter");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //Unityへ送信
                UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
                return;
            }
        });
    }

    //Twitterログアウト
    public void LoginOut(){
        // Ends the session that TwitterLogin opened, so the next share asks to authorize again.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        // Reports status 1 in every case once the session has been cleared.
        JSONObject resp = new JSONObject();
        try {
            resp.put("status",1);
            resp.put("callbackType",SdkCallBack.CALLBACKTYPE_LoginOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(SdkCallBack.Target_Recive,SdkCallBack.OnSdkCallback, resp.toString());
    }

    //画像とテキストをTwitterシェア
    public void ShareTwittweImg(String text, String hashtags, String imagePath){

        // Stores the text and hashtags, turns imagePath into a file Uri and opens the tweet
        // composer, authorizing first when no Twitter session is active. Any exception is only
        // logged.
        try{
            this.shareText = text;
            this.shareHashtags = hashtags;

            // Below API 23 (Android 6.0) nothing is shared; only the text and hashtags are stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                File file = new File(imagePath);
                shareImageUri = Uri.fromFile(file);
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                // A saved session skips the authorization screen.
                if (session != null) {
                    shareimg(session);
                } else {
                    shareimg();
                }
            }
        }catch (Exception ex){
            System.out.println("分享Twittwe失败"+ex);
        }
    }

    /**
     * Builds the Twitter Kit composer intent from the stored share fields and starts it. The
     * composer's upload success, failure and cancel broadcasts use the action strings that
     * AsharmsTweetResultReceiver matches.
     */
    private void shareimg(final TwitterSession session) {

        Intent intent = new ComposerActivity.Builder(UnityPlayerActivity.currentActivity)
                .session(session)
                .image(shareImageUri)
                .text(shareText)
                .hashtags(shareHashtags)
                .createIntent();


        UnityPlayerActivity.currentActivity.startActivity(intent);
    }

    /**
     * Authorizes first and then shares with the new session. On failure or cancel, only a log line
     * is printed and nothing is posted.
     */
    private void shareimg() {
        mAuthClient.authorize(UnityPlayerActivity.currentActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                shareimg(result.data);
            }

            @Override
            public void failure(TwitterException e) {
                System.out.println("Twitter認証失敗かキャンセルされました、もう一度試してください");
            }
        });
    }

    //画像ファイルのcontent URIを取得
    private Uri getImageContentUri(Context context, File imageFile) {
        // Looks up the MediaStore image row whose DATA column equals the file's absolute path and
        // returns its content Uri. If there is no row but the file exists, it inserts one and
        // returns the Uri from insert; a missing file or any exception gives null.
        try {

            String filePath = imageFile.getAbsolutePath();
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        }catch (Exception ex){
            return  null;
        }

    }
}
