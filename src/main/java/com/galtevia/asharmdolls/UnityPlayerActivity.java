/*
 * Hosts the Unity player as the activity's content view and forwards lifecycle, memory,
 * configuration, focus, key and motion events to it. Public methods called from the game start SDK
 * work through a lazily created SdkCenter: purchases, pending-payment checks, Twitter login and
 * sharing, and logout. Other public methods open mail, web and store pages, mount and query OBB
 * containers, vibrate, and show exit confirmations. Results go back to the game as
 * UnitySendMessage calls to the "PermanentObject" object, naming a callback method and passing a
 * string or JSON payload. A storage permission flow chains dialogs, the system request (code 321)
 * and the app settings screen (code 123), and sends InitGame once write access is granted.
 */
package com.galtevia.asharmdolls;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents because the player is built with this activity as its
 * listener, so unload and quit are reported back through onUnityPlayerUnloaded and
 * onUnityPlayerQuitted.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{

    /**
     * Stays null until Init runs; each SDK wrapper below checks it and calls Init first, so the
     * first such call creates it.
     */
    private SdkCenter sdkCenter;
    /**
     * Assigned in onCreate, and every forwarding method dereferences it, so all of them assume
     * onCreate has already run.
     */
    protected UnityPlayer mUnityPlayer;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Publishes this instance through the static field before anything else in onCreate.
        UnityPlayerActivity.currentActivity = this;
        // A window feature must be requested before content is added, so this has to come before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Passes the "unity" extra through the overridable hook and writes the result back to the
        // intent before the player is constructed, so a subclass override is already in place when
        // the player is built.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity serves both as the player's context and as its lifecycle listener.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        // Gives the player view focus so key events are delivered to it.
        mUnityPlayer.requestFocus();
    }

    // When Unity player unloaded move task to background
    @Override public void onUnityPlayerUnloaded()
    {
        // Sends the whole task to the background rather than finishing the activity, so the
        // activity stays alive after the player unloads.
        moveTaskToBack(true);
    }

    // Callback before Unity player process is killed
    @Override public void onUnityPlayerQuitted()
    {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player is torn down before the activity's own destroy runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.onStop();
    }

    // Resume Unity
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.onStart();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.onResume();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player; for example,
        // TRIM_MEMORY_RUNNING_LOW is handled by super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events, which carry repeated keys or character strings, go straight into
        // the player; other key actions take normal dispatch, which ends in onKeyDown and onKeyUp
        // below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // super is not called, so the default Activity key handling does not run; the player's
        // return value decides whether the event counts as handled.
        return mUnityPlayer.onKeyUp(keyCode, event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.onTouchEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.onGenericMotionEvent(event);
    }

    /**
     * Subclass hook; here it returns its input unchanged, including null when the intent has no
     * "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    //初始化SDK
    public void Init(){
        System.out.println("初始化SDK");
        // A second call to Init leaves the existing SdkCenter in place, so the SDK is set up at
        // most once per activity instance.
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            sdkCenter = new SdkCenter();
            sdkCenter.Init();
        }
    }

    //查询商品信息
    public void RequstProduct(String productId)
    {
        // Same lazy-initialisation guard as in the other SDK wrappers: the first call of any of
        // them creates the SdkCenter.
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        sdkCenter.RequstProduct(productId);
    }

    //购买商品,参数中goodsId为安卓端的商品ID
    public void PurchaseItem(String goodsId ,String purchasePara)
    {
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        // goodsId and purchasePara are handed unchanged to SdkCenter.OnBuyProduct.
        sdkCenter.OnBuyProduct(goodsId, purchasePara);
    }

    //打开设备通讯软件向客服发送咨询邮件
    public void OpenCSMail(String userId, String serverName, String serverId, String gameVersion, String mail)
    {
        // ACTION_SENDTO with a mailto: URI limits the handlers to apps that accept that scheme;
        // the address is concatenated as given, so a null mail yields "mailto:null".
        Intent intent = new Intent(Intent.ACTION_SENDTO);//调用邮件发送软件
        intent.setData(Uri.parse("mailto:" + mail));//向某人发送邮件
        //设置邮件主题
        intent.putExtra(Intent.EXTRA_SUBJECT,"【アッシュアームズ‐灰燼戦線‐】お問い合わせ");
        //设置要发送的内容
        String model = Build.MODEL ;
        String releaseversion = Build.VERSION.RELEASE ;
        // The body is assembled as HTML and then turned into plain text with Html.fromHtml, so
        // each <br/> becomes a line break in EXTRA_TEXT. Server name and id are joined by a colon,
        // so "S1" and "7" give "S1:7".
        StringBuilder mailContext = new StringBuilder();
        mailContext.append( "<html>");
        mailContext.append("<body>");
        mailContext.append("下記の入力スペースにお問い合わせの内容をご記入の上、ご送信してください。<br/>");
        mailContext.append("<br/>");
        mailContext.append("※課金の反映に関するお問い合わせの場合は、ご注文番号が確認できるメールまたは購入履歴画面のスクリーンショットを添付してください。（添付方法は端末によって異なります）<br/>");
        mailContext.append("ーーーーーーーーーーーーーーーー<br/>");
        mailContext.append("・問題が発生した日時："+"<br/>");
        mailContext.append("・お問い合わせ内容：<br/>");
        mailContext.append("<br/>");
        mailContext.append("<br/>");
        mailContext.append("<br/>");
        mailContext.append("<br/>");
        mailContext.append("<br/>");
        mailContext.append("<br/>");
        mailContext.append("ーーーーーーーーーーーーーーーー<br/>");
        mailContext.append("ユーザー情報" + "<br/>");
        mailContext.append("【端末】"+model+"<br/>");
        mailContext.append("【OS】"+releaseversion+"<br/>");
        mailContext.append("【所属サーバー】" + serverName+":"+serverId+"<br/>");
        mailContext.append("【ユーザーID】" + userId+"<br/>");
        mailContext.append("【アプリバージョン】" + gameVersion+"<br/>");
        mailContext.append("ーーーーーーーーーーーーーーーーー");
        mailContext.append("</body>");
        mailContext.append("</html>");
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24; older
        // devices use the one-argument form. Both branches start the same intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailContext.toString(),Html.FROM_HTML_MODE_LEGACY).toString());
            startActivity(intent);
        }
        else
        {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailContext.toString()).toString());
            startActivity(intent);
        }

    }

    public void  OpenHomePageUrl(){
        // Opens a fixed page with any app that handles ACTION_VIEW for the URI;
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Uri uri = Uri.parse("https://game.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void  OpenTwitterPageUrl(){
        // Same pattern as OpenHomePageUrl with a different fixed page.
        Uri uri = Uri.parse("https://twitter.com/example_staff");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public String UnityGetObbPath(){
        // getObbDir is the app-specific OBB directory; getPath returns the path as the File holds
        // it, and the next method resolves it to an absolute path.
        return this.getObbDir().getPath();

    }

    public String UnityGetAbsoluteObbPath(){
        return this.getObbDir().getAbsolutePath();

    }

    public String UnityGetMountedPath(String path){
        // getMountedObbPath returns the mount point of the given OBB file's contents, or null when
        // it is not mounted.
        StorageManager extStorageManager = (StorageManager)getSystemService(Context.STORAGE_SERVICE);
        return extStorageManager.getMountedObbPath(path);

    }

    public boolean HasWriteStorage(){
        return true;
    }

    public boolean UnityMountObb(String obbPath){
        StorageManager extStorageManager = (StorageManager)getSystemService(Context.STORAGE_SERVICE);
        // A null key mounts the OBB without decryption. The boolean only says whether the mount
        // request was queued; the outcome arrives later on the listener, so the game has to poll
        // isUnityPathMount or UnityGetMountedPath to learn when the contents are usable.
        return extStorageManager.mountObb(obbPath, null, new OnObbStateChangeListener()
        {
            @Override
            public void onObbStateChange(String obbPath, int state) {
                super.onObbStateChange(obbPath, state);
/**
 * Defines the status of an Opaque Binary Blob (OBB) Container.
 */
                switch (state) {
                    // Every handled state only writes a verbose log under the tag "Unity"; an
                    // unlisted state logs nothing, and no state is reported back to the game.
                    case OnObbStateChangeListener.ERROR_ALREADY_MOUNTED: {
                        //已挂载
                        Log.v("Unity","The OBB has already been mounted");
                        break;
                    }
                    case OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT: {
                        //系统无法加载obb
                        Log.v("Unity","The OBB could not be mounted by the system");
                        break;
                    }
                    case OnObbStateChangeListener.ERROR_COULD_NOT_UNMOUNT: {
                        //不能取消挂载
                        Log.v("Unity","The OBB could not be unmounted");
                        break;
                    }
                    case OnObbStateChangeListener.ERROR_INTERNAL: {
                        //系统错误，无法装入OBB
                        Log.v("Unity","There was an internal system error encountered while trying to mount the OBB");
                        break;
                    }
                    case OnObbStateChangeListener.ERROR_NOT_MOUNTED: {
                        //尚未挂载
                        Log.v("Unity","A call was made to unmount the OBB when it was not mounted");
                        break;
                    }
                    case OnObbStateChangeListener.ERROR_PERMISSION_DENIED: {
                        //没有权限去使用这个OBB文件
                        Log.v("Unity","The current application does not have permission to use this OBB");
                        break;
                    }
                    case OnObbStateChangeListener.MOUNTED: {
                        //obb挂载完成已准备好使用
                        Log.v("Unity","The OBB container is now mounted and ready for use");
                        break;
                    }
                    case OnObbStateChangeListener.UNMOUNTED: {
                        Log.v("Unity","The OBB container is now unmounted and not usable.");
                        break;
                    }

                }
            }
        });

    }

    public boolean isUnityPathMount(String p){
        // Expects the same OBB file path that was passed to UnityMountObb, not the mount point.
        StorageManager extStorageManager = (StorageManager)getSystemService(STORAGE_SERVICE);
        return extStorageManager.isObbMounted(p);
    }

    public void AdjustPoint(String str) {
        // Only prints the string; nothing is forwarded anywhere.
        System.out.println("adjust:"+str);
    }

    /**
     * twiiter登录
     */
    public void TwitterLogin()
    {
        // Lazily creates the SDK if needed, then delegates the login to SdkCenter.
        System.out.println("Use TwitterLogin");
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        sdkCenter.TwitterLogin();
    }

    /**
     * TWITTER绑定
     */
    public void BindTwitter()
    {
        // Same guard-then-delegate pattern, for linking a Twitter account.
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        sdkCenter.BindTwitter();
    }
    /**
     * TWITTER绑定解除
     */
    public void UnbindTwitter()
    {
        // Same guard-then-delegate pattern, for removing the Twitter link.
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        sdkCenter.UnbindTwitter();
    }

    /**
     * Assigned in onCreate, so it holds the most recently created instance of this activity.
     */
    public static UnityPlayerActivity currentActivity;

    private AlertDialog exitUniWebViewAlertDialog;
    public void exitUniWebView() {
        // Cancels any earlier dialog so repeated calls do not stack two confirmations on screen.
        if (exitUniWebViewAlertDialog != null)
            exitUniWebViewAlertDialog.cancel();
        // Built on UnityPlayer's static currentActivity, unlike Exit, which uses this activity
        // directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        // The positive button sends "1" and the negative button "0" to OnExitUniWebViewCallback.
        // The dialog keeps its default cancelable setting, so dismissing it with the back key
        // sends neither value.
        builder.setTitle(" ").setMessage("ベースを閉じますか？").setPositiveButton("確認", (dialog, which) -> {
            try {
                // Catching Throwable means an error from the bridge call is printed instead of
                // escaping the click listener.
                UnityPlayer.UnitySendMessage("PermanentObject", "OnExitUniWebViewCallback", "1");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }).setNegativeButton("キャンセル", (dialog, which) -> {
            try {
                UnityPlayer.UnitySendMessage("PermanentObject", "OnExitUniWebViewCallback", "0");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        exitUniWebViewAlertDialog = builder.create();
        exitUniWebViewAlertDialog.show();
    }

    private AlertDialog mAlertDialog;
    /**
     *
     * 弹出退出游戏询问窗口
     */
    public void Exit() {

        System.out.println("use exit");

        // Cancels any earlier exit dialog so only one is showing at a time.
        if(mAlertDialog!=null)
            mAlertDialog.cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
        builder.setIcon(com.unity3d.player.R.drawable.app_icon_round);
        builder.setTitle("ゲームを終了します");
        builder.setMessage("ゲームを終了しますか？");
        // The positive button sends "1" and the negative button "0" to OnExitCallback. The
        // activity does not finish itself here, so acting on "1" is left to the game.
        builder.setPositiveButton("確認", (dialog, which) -> {
            try {
                UnityPlayer.UnitySendMessage("PermanentObject", "OnExitCallback", "1");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }).setNegativeButton("キャンセル", (dialog, which) -> {
            try {
                UnityPlayer.UnitySendMessage("PermanentObject", "OnExitCallback", "0");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        mAlertDialog = builder.create();
        mAlertDialog.show();
    }
    public void LoginOut()
    {
        // Same guard-then-delegate pattern, for logging out through SdkCenter.
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        sdkCenter.LoginOut();
    }

    private Vibrator mVibrator;
    /**
     * 震动
     */
    public void ClickShake(long millisecond)
    {
        // Get instance of Vibrator from current Context
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds, for example 50 gives a short buzz; this call needs the
        // VIBRATE permission.
        mVibrator.vibrate(millisecond);
    }


    private AlertDialog Dialog1;
    /**
     * Shared by ShowTipInfo, ShowLimitPop and showDialogTipUserRequestPermission. Each one
     * overwrites it and its listeners cancel through it, so it must refer to the dialog that is
     * showing when a button is tapped.
     */
    private AlertDialog permissionDialog;
    private void ShowTipInfo() {
        // Explains why storage access is needed. Cancel moves on to the narrower ShowLimitPop, and
        // allow starts the system request. setCancelable(false) means only the two buttons can
        // close it.
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("権限確認").setIcon(com.unity3d.player.R.drawable.app_icon_round)
                .setMessage("端末のストレージへのアクセス権限を許可いただく必要があります。\n" +
                        "「アッシュアームズ-灰燼戦線-」は下記機能のため、端末のストレージ権限が必要です。\n" +
                        "・Twitterへの画像シェア及び撮影データの保存\n" +
                        "・ゲーム更新データのダウンロード及び保存\n" +
                        "ゲームを正常にプレイしていただくために必要な権限です、ご確認するようお願い致します。\n")
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.cancel();
                        ShowLimitPop();
                    }
                })
                .setPositiveButton("許可", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.cancel();
                        startRequest();

                    }
                }).setCancelable(false).show();
    }

    private void ShowLimitPop(){
        // Offers only a single button leading to the system request, so this dialog gives no way
        // to decline. Because a denial that can still be re-asked returns here, the loop ends only
        // when the permission is granted or permanently denied.
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("権限確認").setIcon(com.unity3d.player.R.drawable.app_icon_round)
                .setMessage("「アッシュアームズ-灰燼戦線-」はゲーム更新データのダウンロード及び保存機能のため、端末のストレージ権限が必要です。\n" +
                        "ゲームを正常にプレイしていただくために必要な権限です、ご確認するようお願い致します。")
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.cancel();
                        startRequest();
                    }
                }).setCancelable(false).show();
    }

    private void startRequest() {
        String[] requestPermissions =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Code 321 routes the answer to the matching branch in onRequestPermissionsResult.
        int requestCode = 321;

        ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
    }

    /**
     * Twitter画像シェア
     */
    public void ShareTwittweImg(final String message, final String imgPath, final String thumbImgPath)
    {
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        // The message, the image path and the thumbnail path are passed to SdkCenter unchanged.
        sdkCenter.ShareTwittweImg(message, imgPath, thumbImgPath);
    }

    /**
     * 查询是否有支付信息未完成
     */
    public void CheckIsPayInfoLeft() {
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("unity sdk未初始化 CheckIsPayInfoLeft");
            Init();
        }
        // An empty string means no unfinished payment. The value must not be null, because
        // length() is called on it.
        String payInfoJson = sdkCenter.CheckIsPayInfoLeft();
        if (payInfoJson.length()>0) {
            System.out.println("发现漏单");
            try {
                // All six keys are required: getString throws JSONException when any of them is
                // missing, and then nothing is sent to the game and only the error is printed.
                JSONObject jsonObject = new JSONObject(payInfoJson);
                String receipt = jsonObject.getString("receipt");
                String signature = jsonObject.getString("signature");
                String purchaseToken = jsonObject.getString("purchaseToken");
                String googleOrderId = jsonObject.getString("googleOrderId");
                String productId = jsonObject.getString("productId");
                String para = jsonObject.getString("para");

                JSONObject jobj = new JSONObject();
                // The game receives two messages in order on OnSdkCallback, told apart by
                // callbackType. First comes "CheckIsPayInfoLeftBefore" with receipt, para and
                // googleOrderId, then "CheckIsPayInfoLeft" with infoCount 1 plus purchaseToken,
                // signature, productId and para.
                jobj.put("callbackType", "CheckIsPayInfoLeftBefore");
                jobj.put("receipt", receipt);
                jobj.put("para", para);
                jobj.put("googleOrderId", googleOrderId);
                UnityPlayer.UnitySendMessage("PermanentObject", "OnSdkCallback", jobj.toString());

                JSONObject jobj1 = new JSONObject();
                jobj1.put("callbackType", "CheckIsPayInfoLeft");
                jobj1.put("infoCount", 1);
                jobj1.put("para", para);
                jobj1.put("purchaseToken", purchaseToken);
                jobj1.put("signature", signature);
                jobj1.put("productId", productId);
                UnityPlayer.UnitySendMessage("PermanentObject", "OnSdkCallback", jobj1.toString());
            } catch (JSONException e) {
                System.out.println("CheckIsPayInfoLeft错误"+e);
            }
        }
        else
        {
            try {
                JSONObject jobj = new JSONObject();
                // With nothing pending, a single CheckIsPayInfoLeft message with infoCount 0 is
                // sent, so the game always gets this callback unless parsing fails.
                jobj.put("infoCount", 0);
                jobj.put("callbackType", "CheckIsPayInfoLeft");
                UnityPlayer.UnitySendMessage("PermanentObject", "OnSdkCallback", jobj.toString());
            } catch (JSONException e) {
                System.out.println("CheckIsPayInfoLeft错误"+e);
            }

        }
    }

    /**
     * 清除订单信息
     */
    public void ClearPayInfo()
    {
        if(sdkCenter==null){//如果未初始化sdk，则进行初始化
            System.out.println("sdk未初始化");
            Init();
        }
        // Same guard-then-delegate pattern, for clearing the stored order information.
        sdkCenter.ClearPayInfo();
    }

    /**
     * Holds the go-to-settings dialog, so that onActivityResult can close it once the permission
     * has been granted.
     */
    private AlertDialog dialog;
    /**
     * Same flow as ShowTipInfo, and it reuses the permissionDialog field.
     */
    private void showDialogTipUserRequestPermission() {
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("権限確認").setIcon(com.unity3d.player.R.drawable.app_icon_round)
                .setMessage("端末のストレージへのアクセス権限を許可いただく必要があります。\n" +
                        "「アッシュアームズ-灰燼戦線-」は下記機能のため、端末のストレージ権限が必要です。\n" +
                        "・Twitterへの画像シェア及び撮影データの保存\n" +
                        "・ゲーム更新データのダウンロード及び保存\n" +
                        "ゲームを正常にプレイしていただくために必要な権限です、ご確認するようお願い致します。\n")
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.cancel();
                        ShowLimitPop();
                    }
                })
                .setPositiveButton("許可", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.cancel();
                        startRequest();
                    }
                }).setCancelable(false).show();
    }

    private void startRequestPermission() {

        String[] requestPermissions =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        ActivityCompat.requestPermissions(this, requestPermissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on API 23 and above, where runtime permissions apply; on older devices this
        // branch sends nothing.
        if(requestCode==321)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, false means the system will not show the prompt again, so
                    // only the settings screen can grant it. true means the user may be asked
                    // again, after the explanation. A cancelled request (empty arrays) asks again.
                    if (grantResults.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        ShowLimitPop();
                    }
                }
                else{
                    // Granted: the game is told to start via InitGame with an empty payload.
                    UnityPlayer.UnitySendMessage("PermanentObject","InitGame","");
                }
            }
        }
        else if(requestCode==320)
        {
            // Code 320 sends InitGame without looking at the grant results.
            UnityPlayer.UnitySendMessage("PermanentObject","InitGame","");
        }


    }

    private void showDialogTipUserGoToAppSetting() {
        // A non-cancelable dialog whose only button leads to the app's settings page, used once
        // the system will no longer show the request itself.
        dialog = new AlertDialog.Builder(this)
                .setTitle("権限確認").setIcon(com.unity3d.player.R.drawable.app_icon_round)
                .setMessage("「アッシュアームズ-灰燼戦線-」をプレイするためには、端末のストレージ権限をONにする必要がございます。\n" +
                        "端末のアプリ設定で「権限」をご確認ください。")
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This dialog is the listener's parameter, which shadows the field of the
                        // same name, so the clicked dialog is the one cancelled.
                        dialog.cancel();
                        goToAppSetting();
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI opens the details screen for this app's own package.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Code 123 brings control back to onActivityResult, which checks the permission again
        // directly because the settings screen reports no grant result.
        startActivityForResult(intent, 123);
    }

    public void OpenStoreUrl() {
        try {
            Uri uri = Uri.parse("market://details?id=com.galtevia.asharmdolls");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage restricts the intent to the store app. If that app is missing,
            // startActivity throws ActivityNotFoundException and the catch reports "1" to
            // OnLunchStoreErrorCallback.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e) {
            UnityPlayer.UnitySendMessage("PermanentObject","OnLunchStoreErrorCallback", "1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Still denied after returning from settings: the settings dialog is shown again,
                // so the user keeps looping there until access is granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    // Closes a leftover settings dialog, if one is still showing, before the game
                    // starts.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }

                    UnityPlayer.UnitySendMessage("PermanentObject","InitGame","");

                }
            }
        }

        // Code 140 is passed to the static SdkCenter.mAuthClient only when the SDK has been
        // created and that client is set; otherwise the result is dropped.
        if (requestCode == 140) {
            if(sdkCenter!=null){
                if (SdkCenter.mAuthClient != null) {
                    SdkCenter.mAuthClient.onActivityResult(requestCode, resultCode, data);
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
