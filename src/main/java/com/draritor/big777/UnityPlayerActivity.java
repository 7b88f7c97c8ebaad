/*
 * Hosts the Unity player view and exposes native services that Unity code calls by name:
 * permission requests, photo picking, sharing, signature hashing, device and network checks,
 * attribution events and Play billing. Results go back asynchronously as UnitySendMessage strings
 * to the "GameManager" object. Billing runs in a fixed order. MGroupFrame_InitGooglePurchasing
 * creates and connects the client and queries product details. MGroupFrame_BuyGoogleProduct
 * launches a purchase from those details. Purchases that arrive through the update listener, or
 * through MGroupFrame_RefreshGooglePurchase on each resume, are consumed in
 * MGroupFrame_HandleGooglePurchase, and onDestroy closes the client. The install referrer read at
 * startup feeds the device info string.
 */
package com.draritor.big777;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.unity3d.player.UnityPlayer;

import j0.a_2;
import j0.b_2;
import j0.c_2;
import j0.d_2;
import j0.e_2;
import j0.f_2;
import j0.g_2;
import j0.h_2;
import j0.j_2;
import j0.k_2;
import j0.l;
import j0.m_2;
import j0.n_2;
import j0.o_2;
import j0.p_2;
import j0.s_2;
import j0.t_2;
import j0.w_2;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import m0.i_2;
import m0.r_2;

/**
 * Every lifecycle override forwards to mUnityPlayer right after the matching super call, and most
 * of them also drive one step of the billing or event plumbing. Unity therefore sees the same
 * pause, resume and stop order that the system delivers to this activity.
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Created in onCreate and used by every lifecycle and input override. Nothing in the class may
     * touch it before onCreate has run.
     */
    public UnityPlayerEx mUnityPlayer;

    /**
     * Shares the value 1 with Permission_Req_WRITE_CONTACTS without conflict, because photo
     * results arrive in onActivityResult and permission results arrive in
     * onRequestPermissionsResult.
     */
    private static final int PHOTO_REQUEST_CODE = 1;

    /**
     * Codes 1 to 9 are the integers Unity passes to MGroupFrame_CheckAndRequestPermission. Each
     * maps to exactly one Manifest permission and is echoed back unchanged in the "code:result"
     * reply.
     */
    private static final int Permission_Req_WRITE_CONTACTS = 1;
    private static final int Permission_Req_READ_PHONE_STATE = 2;
    private static final int Permission_Req_WRITE_CALENDAR = 3;
    private static final int Permission_Req_CAMERA = 4;
    private static final int Permission_Req_BODY_SENSORS = 5;
    private static final int Permission_Req_ACCESS_FINE_LOCATION = 6;
    private static final int Permission_Req_WRITE_EXTERNAL_STORAGE = 7;
    private static final int Permission_Req_RECORD_AUDIO = 8;
    private static final int Permission_Req_READ_SMS = 9;

    //初始化阶段会缓存referrerUrl参数备用
    private String _referrerUrl = "";

    /**
     * Set by the first MGroupFrame_PostAfEvent call, so the AppsFlyer UID is logged only once per
     * activity instance.
     */
    private boolean hasLogAfUID = false;

    private boolean hasLogAdId = false;

    /**
     * Stays null until a product-details query returns code 0. After that it holds the list that
     * MGroupFrame_BuyGoogleProduct searches by product id, read from field c.
     */
    private List<h_2> _productDetails = null;

    /**
     * Set once MGroupFrame_InitGooglePurchasing runs, and cast back to b_2 at every use.
     * MGroupFrame_OnDestroyGooglePurchase checks it for null, so destroying the activity before
     * billing init is harmless.
     */
    private a_2 _billingClient = null;

    /**
     * Becomes true only when the details query returns code 0 with a non-empty list. Until then
     * MGroupFrame_RefreshGooglePurchase returns early, so onResume can fire before billing is
     * ready.
     */
    private Boolean _isInitFinish = false;

    // Setup activity layout
    @Override public void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, which is why this call
        // comes ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The Unity view is created, installed and focused before any SDK starts, so key and touch
        // input reach Unity from the first frame.
        mUnityPlayer = new UnityPlayerEx(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The referrer lookup is asynchronous, and _referrerUrl stays "" until its callback fires.
        // A MGroupFrame_GetDeviceInfo call made very early therefore reports an empty referrer.
        MGroupFrame_InitGoogleReferrer();
        MGroupFrame_InitAJEvent();
        MGroupFrame_InitAfEvent();
    }

    // Quit Unity
    @Override public void onDestroy ()
    {
        // Unity is torn down first, then the activity, then the billing client is closed. Closing
        // sets the client state to 3, so it cannot be reused afterwards.
        mUnityPlayer.destroy();
        super.onDestroy();

        MGroupFrame_OnDestroyGooglePurchase();
    }

    // Pause Unity
    @Override public void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();

        // Called after Unity has paused; the body is currently empty.
        MGroupFrame_OnAJEventPause();
    }

    // Resume Unity
    @Override public void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        // Re-queries owned in-app purchases so that anything bought or left unconsumed while the
        // app was in the background gets consumed. This does nothing until billing init has
        // finished.
        MGroupFrame_RefreshGooglePurchase();

        MGroupFrame_OnAJEventResume();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * Each of these returns the value of injectEvent, so the activity reports an event as handled
     * exactly when Unity does.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    /**
     * 申请权限的结果监听
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // All nine codes share one handler. Only grantResults[0] is read, because
        // MGroupFrame_CheckAndRequestPermission always asks for a single permission. For example,
        // code 4 granted sends "4:1", and code 4 denied sends "4:0".
        switch (requestCode)
        {
            case Permission_Req_WRITE_CONTACTS:
            case Permission_Req_READ_PHONE_STATE:
            case Permission_Req_WRITE_CALENDAR:
            case Permission_Req_CAMERA:
            case Permission_Req_BODY_SENSORS:
            case Permission_Req_ACCESS_FINE_LOCATION:
            case Permission_Req_WRITE_EXTERNAL_STORAGE:
            case Permission_Req_RECORD_AUDIO:
            case Permission_Req_READ_SMS:
                // An empty grantResults array, which occurs when the request is interrupted, is
                // treated as a denial and reported with ":0".
                if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED)
                {
                    UnityPlayer.UnitySendMessage("GameManager","OnAndroidCheckAndRequestPermissionFinish", Integer.toString(requestCode) + ":1");
                }
                else
                {
                    UnityPlayer.UnitySendMessage("GameManager","OnAndroidCheckAndRequestPermissionFinish", Integer.toString(requestCode) + ":0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查并申请权限
     */
    public void MGroupFrame_CheckAndRequestPermission(int requestCode)
    {
        // The SDK level and code are logged to logcat and also mirrored to Unity through
        // LogNativeMsg, the same pairing used throughout this class.
        Log.v("CheckAndReqPermission", "sdkVersion:" + android.os.Build.VERSION.SDK_INT + " code:" + requestCode);
        LogNativeMsg("CheckAndReqPermission", "sdkVersion:" + android.os.Build.VERSION.SDK_INT + " code:" + requestCode);

        // Below API 23, permissions are granted at install time, so the block is skipped and the
        // code is reported as granted straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String permission = null;
            if (requestCode == Permission_Req_WRITE_CONTACTS)
            {
                permission = Manifest.permission.WRITE_CONTACTS;
            }
            else if (requestCode == Permission_Req_READ_PHONE_STATE)
            {
                permission = Manifest.permission.READ_PHONE_STATE;
            }
            else if (requestCode == Permission_Req_WRITE_CALENDAR)
            {
                permission = Manifest.permission.WRITE_CALENDAR;
            }
            else if (requestCode == Permission_Req_CAMERA)
            {
                permission = Manifest.permission.CAMERA;
            }
            else if (requestCode == Permission_Req_BODY_SENSORS)
            {
                permission = Manifest.permission.BODY_SENSORS;
            }
            else if (requestCode == Permission_Req_ACCESS_FINE_LOCATION)
            {
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
            }
            else if (requestCode == Permission_Req_WRITE_EXTERNAL_STORAGE)
            {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            else if (requestCode == Permission_Req_RECORD_AUDIO)
            {
                permission = Manifest.permission.RECORD_AUDIO;
            }
            else if (requestCode == Permission_Req_READ_SMS)
            {
                permission =  Manifest.permission.READ_SMS;
            }

            // A code outside 1 to 9 leaves permission null, and the method then reports success
            // without asking. For example, code 12 sends "12:1".
            if (permission != null)
            {
                int permissionCode = PermissionChecker.checkSelfPermission(UnityPlayerActivity.this, permission);
                // When the permission is missing, the request is shown and the method returns. The
                // answer reaches Unity later through onRequestPermissionsResult. When the
                // permission is already held, the reply is sent immediately below.
                if (permissionCode != PermissionChecker.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(UnityPlayerActivity.this, new String[] { permission }, requestCode);
                    return;
                }
            }
        }

        //如果走到这里一定是返回1了
        UnityPlayer.UnitySendMessage("GameManager", "OnAndroidCheckAndRequestPermissionFinish", Integer.toString(requestCode) + ":1");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes such as rotation to Unity after the framework has applied
        // them.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    // Multiple-key events are passed straight to Unity
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events bypass normal dispatch. All other keys go through super,
        // which ends up in onKeyDown and onKeyUp and so still reaches Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override public void onNewIntent(Intent intent)
    {
        // Replacing the stored intent makes later getIntent calls see the newest launch intent.
        // MGroupFrame_BuyGoogleProduct reads PROXY_PACKAGE from that intent.
        setIntent(intent);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL level is forwarded as low memory; the milder trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    /**
     * 用于其他组件返回到Unity信息的消息处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v("onActivityResult", "onActivityResult" + " requestCode:" + requestCode + " resultCode:" + resultCode);
        LogNativeMsg("onActivityResult", "onActivityResult" + " requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only the photo picker result is handled here. A cancelled pick normally arrives with
        // null data and ends at the early return, so Unity gets no callback.
        if (requestCode == PHOTO_REQUEST_CODE)
        {
            if (data == null)
            {
                return;
            }

            Uri uri = data.getData();
            String imagePath = null;
            String scheme = uri.getScheme();

            // A URI with no scheme is treated like a file URI, and its path is used directly.
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
            {
                imagePath = uri.getPath();
            }
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
            {
                // For content URIs, the file path is read from the MediaStore DATA column of the
                // first row. getColumnIndexOrThrow throws when the provider lacks that column, and
                // an empty cursor leaves imagePath null.
                String[] columns = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
                if (cursor != null)
                {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst())
                    {
                        imagePath = cursor.getString(columnIndex);
                    }

                    cursor.close();
                }
            }

            Log.v("onActivityResult", "photoPick imagePath:" + imagePath);
            LogNativeMsg("onActivityResult", "photoPick imagePath:" + imagePath);
            // OnGetAndroidImagePath is sent only when a path was resolved. An unsupported scheme
            // or an empty query sends nothing.
            if (imagePath != null)
            {
                UnityPlayer.UnitySendMessage("GameManager", "OnGetAndroidImagePath", imagePath);
            }
        }
    }

    /**
     * 获取签名的HashKey
     */
    public String MGroupFrame_GetHashKey(String packageName)
    {
        // Returns "" when the package is not found or the digest algorithm is unavailable. Each
        // exception is logged rather than rethrown.
        String hashKey = "";
        try
        {
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Each signing certificate is hashed in turn, but hashKey is overwritten on every
            // pass, so with several signatures only the last one's hash is returned.
            for (Signature signature : signatures)
            {
                // "SHA" names SHA-1 in the standard Java algorithm names. Base64.DEFAULT output
                // ends with a line break, which is part of the returned string.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.v("GetHashKey", "key:" + hashKey);
                LogNativeMsg("GetHashKey", "key:" + hashKey);
            }
            return hashKey;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.v("GetHashKey", "NameExp:" + e.getMessage());
            LogNativeMsg("GetHashKey", "NameExp:" + e.getMessage());
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.v("GetHashKey", "NoAlExp:" + e.getMessage());
            LogNativeMsg("GetHashKey", "NoAlExp:" + e.getMessage());
        }
        return hashKey;
    }

    /**
     * 分享Text
     */
    public void MGroupFrame_ShareText(String contentUrl, String title)
    {
        // Sends contentUrl as plain text through the system chooser, with title as the chooser
        // heading; no result comes back to Unity.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, contentUrl);
        startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 调用原生相册
     */
    public void MGroupFrame_OpenPhotoAlbum()
    {
        // The picked image comes back in onActivityResult under PHOTO_REQUEST_CODE, where it is
        // turned into a file path for Unity.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    /**
     * 分享Image
     */
    public void MGroupFrame_ShareImage(String filePath, String title)
    {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("image/jpeg");

        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            contentUri = FileProvider.a(this, getPackageName() + ".FileProvider").b(new File(filePath));
        }
        else
        {
            File media = new File(filePath);
            contentUri = Uri.fromFile(media);
        }

        share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(share_intent, title));
    }

    /**
     * Builds four key:value pairs joined by "||", in fixed order. For example, on a real device
     * before the referrer arrives, with no proxy but an active VPN, the result is
     * "emulator:false||referrerUrl:||useproxy:false||usevpn:true". The last pair has no trailing
     * separator.
     */
    public String MGroupFrame_GetDeviceInfo()
    {
        String deviceinfo = "";

        if (EmulatorDetectUtil.isEmulator(this))
        {
            deviceinfo += "emulator:true";
            Log.v("GetDeviceInfo", "This is suppose to be emulator.");
            LogNativeMsg("GetDeviceInfo", "This is suppose to be emulator.");
        }
        else
        {
            deviceinfo += "emulator:false";
        }
        deviceinfo += "||";

        deviceinfo += ("referrerUrl:" + MGroupFrame_GetReferrerUrl());
        deviceinfo += "||";

        if (MGroupFrame_isWifiProxy(this))
        {
            deviceinfo += "useproxy:true";
        }
        else
        {
            deviceinfo += "useproxy:false";
        }
        deviceinfo += "||";

        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isOnVpn = MGroupFrame_checkVPN(connectivityManager);
        if (isOnVpn)
        {
            deviceinfo += "usevpn:true";
        }
        else
        {
            deviceinfo += "usevpn:false";
        }

        return  deviceinfo;
    }

    /**
     * 是否是VPN网络
     */
    public boolean MGroupFrame_checkVPN(ConnectivityManager manager)
    {
        // Reports true only when a VPN network exists and is connected. A null NetworkInfo,
        // meaning no VPN network is known, yields false.
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return (networkInfo != null ? networkInfo.isConnected() : false);
    }

    /**
     * 是否走代理
     */
    private boolean MGroupFrame_isWifiProxy(Context context)
    {
        String proxyHost = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt(port != null ? port : "-1");
        return(!TextUtils.isEmpty(proxyHost)) && (proxyPort != -1);
    }

    public String MGroupFrame_GetReferrerUrl()
    {
        // Returns the value cached by the referrer callback, or "" if that callback has not yet
        // delivered one.
        return _referrerUrl;
    }

    private void MGroupFrame_InitAJEvent()
    {

    }

    private void MGroupFrame_OnAJEventPause()
    {

    }

    private void MGroupFrame_OnAJEventResume()
    {

    }

    public void MGroupFrame_PostAJEvent(String message)
    {

    }

    public void MGroupFrame_PostAJPurchaseEvent(String orderID, String price, float healvalue)
    {

    }

    private void MGroupFrame_InitAfEvent()
    {
        // This key is passed unchanged to AppsFlyer init.
        String mafkey = "YOUR_APPSFLYER_DEV_KEY";

        Log.v("AfEvent", "start init");
        LogNativeMsg("AfEvent", "start init");

        // No conversion listener is registered, so attribution data is not delivered back to this
        // activity.
        AppsFlyerConversionListener conversionListener = null;
        // init is called before start, and both receive the application object rather than the
        // activity, so the SDK does not hold on to this activity instance.
        AppsFlyerLib.getInstance().init(mafkey, conversionListener, getApplication());
        AppsFlyerLib.getInstance().start(getApplication());
    }

    public void MGroupFrame_PostAfEvent(String product_art, String product_name, String eventname, String distance, String price)
    {
        // The caller's distance string is used as a map key with price as its value, next to the
        // content type and id. For example, ("score", "120") becomes {"score": "120", content
        // type: product_name, content id: product_art}.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(distance, price);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, product_name);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, product_art);

        // The outcome returns to Unity asynchronously as PostAfEventSuccess with "success", or
        // PostAfEventFail with the error description. The purchase variant below reuses the same
        // two message names.
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), eventname, eventValue,
            new AppsFlyerRequestListener()
        {
            @Override
            public void onSuccess()
            {
                Log.v("PostAfEvent", "Event sent successfully");
                LogNativeMsg("PostAfEvent", "Event sent successfully");
                UnityPlayer.UnitySendMessage("GameManager","PostAfEventSuccess", "success");
            }

            @Override
            public void onError(int errorCode, String errorDesc)
            {
                Log.v("PostAfEvent", "Event failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
                LogNativeMsg("PostAfEvent", "Event failed to be sent:\n" +
                    "Error code: " + errorCode + "\n"
                    + "Error description: " + errorDesc);
                UnityPlayer.UnitySendMessage("GameManager","PostAfEventFail", errorDesc);
            }
        });

        // The UID lookup runs only on the first event sent by this activity instance, as a
        // one-time diagnostic log.
        if(!hasLogAfUID)
        {
            hasLogAfUID = true;
            String value = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
            Log.v("PostAfEvent", "LogAfUID:" + value);
            LogNativeMsg("PostAfEvent", "LogAfUID:" + value);
        }
    }

    public void MGroupFrame_PostAfPurchaseEvent(String product_art, String product_name, float price, String currency)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
        // price is stored as a boxed Float under REVENUE, with currency passed as given. The event
        // type is fixed to the SDK's purchase constant.
        eventValue.put(AFInAppEventParameterName.REVENUE, price);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, product_name);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, product_art);

        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue,
            new AppsFlyerRequestListener()
        {
            @Override
            public void onSuccess()
            {
                Log.v("PostAfPurchaseEvent", "Event sent successfully");
                LogNativeMsg("PostAfPurchaseEvent", "Event sent successfully");
                UnityPlayer.UnitySendMessage("GameManager","PostAfEventSuccess", "success");
            }

            @Override
            public void onError(int errorCode, String errorDesc)
            {
                Log.v("PostAfPurchaseEvent", "Event failed to be sent:\n" +
                    "Error code: " + errorCode + "\n" + "Error description: " + errorDesc);
                LogNativeMsg("PostAfPurchaseEvent", "Event failed to be sent:\n" +
                    "Error code: " + errorCode + "\n" + "Error description: " + errorDesc);
                UnityPlayer.UnitySendMessage("GameManager","PostAfEventFail", errorDesc);
            }
        });
    }

    public void MGroupFrame_PostFBADSEvent(String eventname, String distance)
    {
    }

    public void MGroupFrame_PostFBADSPurchaseEvent(String product_art, String product_name, float price, String currency)
    {
    }

    private void LogNativeMsg(String tag, String msg)
    {
        // Wraps tag and msg in fixed markers so the Unity side can split them apart. For example,
        // tag "GetHashKey" and msg "key:abc" become
        // "<<------LogAndroidNativeMsg------->>GetHashKey<<---tag:msg--->>key:abc".
        UnityPlayer.UnitySendMessage("GameManager","OnLogNativeMsg", "<<------LogAndroidNativeMsg------->>" + tag + "<<---tag:msg--->>" + msg);
    }

    /**
     * Every id in productID is queried as one product type: type 2 selects "subs", and any other
     * value selects "inapp". Unity receives OnGooglePayInitialized with "ok" on success, or with a
     * "code:..." string describing where setup or the query stopped.
     */
    public void MGroupFrame_InitGooglePurchasing(final String[] productID, final int type)
    {
        for (int i = 0; i< productID.length; ++i)
        {
            Log.v("InitGooglePurchasing", "Start Init ProductId: " + productID[i]);
            LogNativeMsg("InitGooglePurchasing", "Start Init ProductId: " + productID[i]);
        }
        Log.v("InitGooglePurchasing", "Start Init ProductType: " + type);
        LogNativeMsg("InitGooglePurchasing", "Start Init ProductType: " + type);

        //购买结果监听
        k_2 skuPurchasesUpdatedListener = new k_2()
        {
            @Override
            public void onPurchasesUpdated(e_2 result, List<Purchase> purchases)
            {
                Log.v("InitGooglePurchasing", "onPurchasesUpdated: " + result.a);
                LogNativeMsg("InitGooglePurchasing", "onPurchasesUpdated: " + result.a);

                if (result.a == 0 && purchases != null)
                {
                    for (Purchase purchase : purchases)
                    {
                        MGroupFrame_HandleGooglePurchase(purchase);
                    }
                }
                else
                {
                    UnityPlayer.UnitySendMessage("GameManager","OnGooglePurchaseFailed", "code:" + result.a);
                }
            }

        };

        //首先要建立所有内购的callback
        b_2 billingClient = new b_2(true, UnityPlayerActivity.this, skuPurchasesUpdatedListener);

        _billingClient = billingClient;

        //初始化阶段用来监听google服务可用性
        c_2 skuBillingClientListener = new c_2()
        {
            @Override
            public void onBillingSetupFinished(e_2 result)
            {
                Log.v("InitGooglePurchasing", "onBillingSetupFinished: " + result.a);
                LogNativeMsg("InitGooglePurchasing", "onBillingSetupFinished: " + result.a);

                // Code 0 means setup succeeded; only then is the details query built and sent.
                if (result.a == 0)
                {
                    //google客户端内购初始化成功
                    String productType = (type == 2) ? "subs" : "inapp" ;
                    // Initialize a list to hold all the products you want to query
                    List<l.b_2> productList = new ArrayList<>();
                    for (int i = 0;i < productID.length; ++i)
                    {
                        l.b_2.a_2 productBuilder = new l.b_2.a_2();
                        productBuilder.a = productID[i];
                        productBuilder.b = productType;
                        // A null entry in productID throws IllegalArgumentException inside this
                        // callback, and no OnGooglePayInitialized message is sent.
                        if (productBuilder.a == null)
                        {
                            throw new IllegalArgumentException("Product id must be provided.");
                        }
                        // Create a product entry for each product ID
                        productList.add(new l.b_2(productBuilder));
                    }

                    // Create a QueryProductDetailsParams object with the list of products
                    l.a_2 queryParamsBuilder = new l.a_2();
                    // An empty productID array throws here for the same reason, after setup has
                    // already succeeded.
                    if (productList.isEmpty())
                    {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    }
                    // Because every entry received the same productType above, hasInApp and
                    // hasSubs are never both true at this point.
                    boolean hasInApp = false;
                    boolean hasSubs = false;
                    for (l.b_2 product : productList)
                    {
                        hasInApp |= product.b.equals("inapp");
                        hasSubs |= product.b.equals("subs");
                    }
                    if (hasInApp && hasSubs)
                    {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    }
                    // The whole product list is handed over in one value, so all ids go out in a
                    // single details query.
                    queryParamsBuilder.a = r_2.j(productList);
                    l params = new l(queryParamsBuilder);

                    //通过productId查询该product的详细信息
                    j0.i_2 productDetailsListener = new j0.i_2() {
                        @Override
                        public void onProductDetailsResponse(e_2 result, List<h_2> productDetailsList) {

                            Log.v("InitGooglePurchasing", "onProductDetailsResponse: " + result.a);
                            LogNativeMsg("InitGooglePurchasing", "onProductDetailsResponse: " + result.a);

                            String msg = "code:" + result.a;
                            if (result.a == 0)
                            {
                                // The list is stored even when it is empty. In that case
                                // MGroupFrame_BuyGoogleProduct later finds no match and reports
                                // ProductDetailsNull.
                                _productDetails = productDetailsList;
                                for (h_2 detail: _productDetails)
                                {
                                    Log.v("InitGooglePurchasing", "query product detail ok: " + detail.c);
                                    LogNativeMsg("InitGooglePurchasing", "query product detail ok: " + detail.c);
                                }

                                //Check ProductDetails List Not Empty
                                if (_productDetails.size() != 0)
                                {
                                    UnityPlayer.UnitySendMessage("GameManager", "OnGooglePayInitialized", "ok");
                                    // The flag must be set before the refresh call below, because
                                    // MGroupFrame_RefreshGooglePurchase returns immediately while
                                    // it is false.
                                    _isInitFinish = true;

                                    //Init Finish
                                    MGroupFrame_RefreshGooglePurchase();
                                    return;
                                }
                                else
                                {
                                    msg = "code:ProductDetailsListEmpty";
                                    Log.v("InitGooglePurchasing", "Product Details List is Empty");
                                    LogNativeMsg("InitGooglePurchasing", "Product Details List is Empty");
                                }
                            }

                            //查询结果callback
                            UnityPlayer.UnitySendMessage("GameManager", "OnGooglePayInitialized", msg);
                        }
                    };

                    // The query has three routes. When a() is false, the result is t_2.h. When
                    // field o is false, the result is t_2.m. Otherwise n_2 is submitted with a
                    // 30000 ms limit and an o_2 fallback on the executor from b(). A non-null
                    // return from f means the listener will be called later, so the method
                    // returns.
                    b_2 billingClient = (b_2) _billingClient;
                    e_2 queryResult;
                    if (!billingClient.a())
                    {
                        queryResult = t_2.h;
                    }
                    else if (!billingClient.o)
                    {
                        i_2.f("BillingClient", "Querying product details is not supported.");
                        queryResult = t_2.m;
                    }
                    else
                    {
                        if (billingClient.f(new n_2(billingClient, params, productDetailsListener, 2), 30000L,
                                new o_2(productDetailsListener, 2), billingClient.b()) != null)
                        {
                            return;
                        }
                        // When f returns null, nothing was scheduled, and the result from d() is
                        // reported synchronously below.
                        queryResult = billingClient.d();
                    }
                    // Every synchronous failure goes through the same listener with an empty list,
                    // so Unity gets "code:N" from the listener's normal path.
                    productDetailsListener.onProductDetailsResponse(queryResult, new ArrayList<>());
                }
                else
                {
                    // A failed setup forwards its code unchanged, for example "code:3", and no
                    // details query is sent.
                    UnityPlayer.UnitySendMessage("GameManager","OnGooglePayInitialized", "code:" + result.a);
                }

            }
            @Override
            public void onBillingServiceDisconnected()
            {
                Log.v("InitGooglePurchasing", "onBillingServiceDisconnected");
                LogNativeMsg("InitGooglePurchasing", "onBillingServiceDisconnected");
                // A disconnect is reported under the init callback name, so Unity receives it as
                // an init failure string.
                UnityPlayer.UnitySendMessage("GameManager","OnGooglePayInitialized", "code:BillingServiceDisconnected");
            }
        };

        //开始连接GooglePlay服务
        e_2 setupResult;
        // The connection attempt branches on the client's state. a() being true is treated as
        // already connected and finishes with t_2.g. State 1 means a connection is in progress and
        // gives t_2.c. State 3, which MGroupFrame_OnDestroyGooglePurchase sets, gives t_2.h.
        if (billingClient.a())
        {
            i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = t_2.g;
        }
        else if (billingClient.a == 1)
        {
            i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            setupResult = t_2.c;
        }
        else if (billingClient.a == 3)
        {
            i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupResult = t_2.h;
        }
        else
        {
            // The state is set to 1 before the receiver is registered and the service is bound, so
            // an overlapping call takes the "already connecting" branch. Every failure below
            // resets it to 0, which lets a later call try again.
            billingClient.a = 1;
            h.g_2 broadcastManager = billingClient.d;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            w_2 receiver = broadcastManager.b_4;
            Context context = broadcastManager.a;
            // The c flag ensures this receiver is registered at most once, however many times
            // setup runs.
            if (!receiver.c)
            {
                context.registerReceiver(receiver.d.b_4, filter);
                receiver.c = true;
            }
            i_2.e("BillingClient", "Starting in-app billing setup.");
            billingClient.g = new s_2(billingClient, skuBillingClientListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first service that resolves for the bind action is used. It must belong to
            // "com.android.vending" and have a class name before binding is attempted.
            List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty())
            {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null)
                {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String errorMessage;
                    if ("com.android.vending".equals(packageName) && className != null)
                    {
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(new ComponentName(packageName, className));
                        // The value in billingClient.b is sent as the "playBillingLibraryVersion"
                        // extra, the same key the purchase bundle uses later.
                        bindIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                        // On a successful bind the method returns without reporting. The setup
                        // listener is then called later through the s_2 connection stored in
                        // billingClient.g.
                        if (billingClient.e.bindService(bindIntent, billingClient.g, Context.BIND_AUTO_CREATE))
                        {
                            i_2.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        errorMessage = "Connection to Billing service is blocked.";
                    }
                    else
                    {
                        errorMessage = "The device doesn't have valid Play Store.";
                    }
                    i_2.f("BillingClient", errorMessage);
                }
            }
            // Reached when no service resolved, the service info was null, the package or class
            // check failed, or bindService returned false. All of these report t_2.b.
            billingClient.a = 0;
            i_2.e("BillingClient", "Billing service unavailable on device.");
            setupResult = t_2.b;
        }
        // All paths that did not bind report synchronously here, in the same call that started
        // initialization.
        skuBillingClientListener.onBillingSetupFinished(setupResult);

    }

    /**
     * Requires a successful init first, because _productDetails is null until the details query
     * succeeds and size() is called on it here. The product is launched as a single-item purchase,
     * and only whether the launch succeeded is reported to Unity.
     */
    public void MGroupFrame_BuyGoogleProduct(String id)
    {
        //Get ProductDetails
        h_2 productDetails = null;
        // The search runs to the end of the list, so when two details share an id the last match
        // wins.
        for (int i =0; i < _productDetails.size(); ++i)
        {
            if (id.equals(_productDetails.get(i).c))
            {
                productDetails = _productDetails.get(i);
            }
        }

        // An id that was not part of the initialized product list fails here with
        // "code:ProductDetailsNull", and no billing call is made.
        if (productDetails == null)
        {
            Log.v("BuyGoogleProduct", "ProductDetails is null: " + id);
            LogNativeMsg("BuyGoogleProduct", "ProductDetails is null: " + id);
            UnityPlayer.UnitySendMessage("GameManager","OnGooglePurchaseFailed", "code:ProductDetailsNull");
            return;
        }

        //Build ProductDetailsParams
        ArrayList<d_2.a_2> productDetailsList = new ArrayList<>();
        d_2.a_2.a_3 paramsBuilder = new d_2.a_2.a_3();
        paramsBuilder.a = productDetails;
        // The offer token is taken from productDetails.a().a. When a() is null, paramsBuilder.b
        // stays null and requireNonNull throws NullPointerException, rather than sending a Unity
        // message.
        if (productDetails.a() != null)
        {
            paramsBuilder.b = productDetails.a().a;
        }
        Objects.requireNonNull(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
        Objects.requireNonNull(paramsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
        productDetailsList.add(new d_2.a_2(paramsBuilder));

        //Build BillingFlowParams
        ArrayList<d_2.a_2> paramsList = new ArrayList<>(productDetailsList);
        boolean hasProducts = !paramsList.isEmpty();
        if (!hasProducts)
        {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        d_2.a_2 firstParams = paramsList.get(0);
        for (int i = 0; i < paramsList.size(); i++)
        {
            d_2.a_2 detailsParams = paramsList.get(i);
            if (detailsParams == null)
            {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0 && !detailsParams.a.d.equals(firstParams.a.d) && !detailsParams.a.d.equals("play_pass_subs"))
            {
                throw new IllegalArgumentException("All products should have same ProductType.");
            }
        }
        String firstPackageName = firstParams.a.b();
        for (d_2.a_2 detailsParams : paramsList)
        {
            if (!firstParams.a.d.equals("play_pass_subs") && !detailsParams.a.d.equals("play_pass_subs") && !firstPackageName.equals(detailsParams.a.b()))
            {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }

        d_2 flowParams = new d_2();
        // a becomes true whenever the product's b() value is non-empty. That makes the
        // extra-params check at the launch step require billingClient.j.
        flowParams.a = hasProducts && !paramsList.get(0).a.b().isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldPurchaseInfo && hasExternalTransactionId)
        {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // Null token and mode 0 mean no prorationMode or oldSkuPurchaseToken entry is added to the
        // bundle, and flowParams.d.b != 0 is false in the extra-params check.
        d_2.b_2 updateParams = new d_2.b_2();
        updateParams.a = null;
        updateParams.b = 0;
        flowParams.d = updateParams;
        flowParams.f = new ArrayList<>();
        flowParams.g = false;
        flowParams.e = r_2.j(paramsList);

        // Launch the billing flow
        b_2 billingClient = (b_2) _billingClient;
        e_2 billingResult;
        // The labels route every outcome. "break report" jumps to billingClient.c(billingResult)
        // with a chosen error. Leaving "disconnected", either because a() was false or because an
        // unexpected exception occurred, sets t_2.h before that same call. "break finished" skips
        // the call, because the result was either already reported or the launch succeeded.
        finished:
        {
            report:
            {
                disconnected:
                {
                    if (billingClient.a())
                    {
                        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(flowParams.f);
                        r_2<d_2.a_2> productParamsList = flowParams.e;
                        Iterator<SkuDetails> skuIterator = skuDetailsList.iterator();
                        SkuDetails skuDetails = skuIterator.hasNext() ? skuIterator.next() : null;
                        Iterator<d_2.a_2> productIterator = productParamsList.listIterator(0);
                        d_2.a_2 firstProductParams = productIterator.hasNext() ? productIterator.next() : null;
                        if (skuDetails != null)
                        {
                            throw null;
                        }
                        h_2 firstProduct = firstProductParams.a;
                        String productId = firstProduct.c;
                        String productType = firstProduct.d;
                        // A "subs" product needs the client's h flag, otherwise the result is
                        // t_2.j.
                        if (productType.equals("subs") && !billingClient.h)
                        {
                            i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                            billingResult = t_2.j;
                            break report;
                        }
                        if ((flowParams.b != null || flowParams.c != null || flowParams.d.b != 0 || flowParams.a || flowParams.g) && !billingClient.j)
                        {
                            i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                            billingResult = t_2.e;
                            break report;
                        }
                        if (skuDetailsList.size() > 1 && !billingClient.n)
                        {
                            i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                            billingResult = t_2.k;
                            break report;
                        }
                        // With one ProductDetails entry always present, this requires field o.
                        // Every later step can therefore assume o is true.
                        if (!productParamsList.isEmpty() && !billingClient.o)
                        {
                            i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            billingResult = t_2.m;
                            break report;
                        }
                        Callable<?> callable;
                        // When j is true, the purchase request is described by a Bundle handed to
                        // m_2. Otherwise an n_2 built from only productId and productType is used.
                        if (billingClient.j)
                        {
                            boolean supportsPendingPurchases = billingClient.k;
                            boolean enablePendingPurchases = billingClient.p;
                            boolean enableAlternativeBilling = billingClient.q;
                            String libraryVersion = billingClient.b;
                            Bundle bundle = new Bundle();
                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = flowParams.d.b;
                            if (prorationMode != 0)
                            {
                                bundle.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(flowParams.b))
                            {
                                bundle.putString("accountId", flowParams.b);
                            }
                            if (!TextUtils.isEmpty(flowParams.c))
                            {
                                bundle.putString("obfuscatedProfileId", flowParams.c);
                            }
                            if (flowParams.g)
                            {
                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                            }
                            if (!TextUtils.isEmpty(null))
                            {
                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                            }
                            if (!TextUtils.isEmpty(flowParams.d.a))
                            {
                                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                            }
                            if (!TextUtils.isEmpty(null))
                            {
                                bundle.putString("oldSkuPurchaseId", null);
                            }
                            if (!TextUtils.isEmpty(null))
                            {
                                bundle.putString("originalExternalTransactionId", null);
                            }
                            if (!TextUtils.isEmpty(null))
                            {
                                bundle.putString("paymentsPurchaseParams", null);
                            }
                            // The pending-purchases flag is added only when both k and p are true.
                            if (supportsPendingPurchases && enablePendingPurchases)
                            {
                                bundle.putBoolean("enablePendingPurchases", true);
                            }
                            if (enableAlternativeBilling)
                            {
                                bundle.putBoolean("enableAlternativeBilling", true);
                            }
                            if (!skuDetailsList.isEmpty())
                            {
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                Iterator<SkuDetails> skuDetailsIterator = skuDetailsList.iterator();
                                if (skuDetailsIterator.hasNext())
                                {
                                    Objects.requireNonNull(skuDetailsIterator.next());
                                    throw null;
                                }
                                if (!skuDetailsTokens.isEmpty())
                                {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (skuDetailsList.size() > 1)
                                {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                    if (1 < skuDetailsList.size())
                                    {
                                        Objects.requireNonNull(skuDetailsList.get(1));
                                        throw null;
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            else
                            {
                                // This branch runs because skuDetailsList is always empty here. It
                                // collects one offer token per product, plus non-empty details.f
                                // tokens, and lists products after the first as additional items.
                                // With one product this gives SKU_OFFER_ID_TOKEN_LIST = [token]
                                // and no additionalSkus entries.
                                ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerTokens = new ArrayList<>();
                                for (int i = 0; i < productParamsList.size(); i++)
                                {
                                    d_2.a_2 productParams = productParamsList.get(i);
                                    h_2 details = productParams.a;
                                    if (!details.f.isEmpty())
                                    {
                                        skuDetailsTokens.add(details.f);
                                    }
                                    offerTokens.add(productParams.b);
                                    if (i > 0)
                                    {
                                        additionalSkus.add(productParamsList.get(i).a.c);
                                        additionalSkuTypes.add(productParamsList.get(i).a.d);
                                    }
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                if (!skuDetailsTokens.isEmpty())
                                {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (!additionalSkus.isEmpty())
                                {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            // An offer-token list requires field l; otherwise the launch stops
                            // with t_2.l.
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.l)
                            {
                                billingResult = t_2.l;
                                break report;
                            }
                            if (skuDetails != null)
                            {
                                throw null;
                            }
                            boolean hasPackageName;
                            // The package name from b() goes into the bundle when it is non-empty.
                            // That same condition also raises the API level chosen below.
                            if (!TextUtils.isEmpty(firstProductParams.a.b()))
                            {
                                bundle.putString("skuPackageName", firstProductParams.a.b());
                                hasPackageName = true;
                            }
                            else
                            {
                                hasPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null))
                            {
                                bundle.putString("accountName", null);
                            }
                            // A PROXY_PACKAGE extra on this activity's own intent is forwarded
                            // together with that package's version name. The version is replaced
                            // by "package not found" when the package is not installed.
                            Intent activityIntent = getIntent();
                            if (activityIntent == null)
                            {
                                i_2.f("BillingClient", "Activity's intent is null.");
                            }
                            else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE")))
                            {
                                String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", proxyPackage);
                                try
                                {
                                    bundle.putString("proxyPackageVersion",
                                            billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                }
                                catch (PackageManager.NameNotFoundException e)
                                {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Checked in order: 17 when o is set and the product list is
                            // non-empty, then 15 when m is set and a package name was added, then
                            // 9 when k is set, and 6 otherwise. Because the earlier check already
                            // required o for this non-empty list, this path always picks 17.
                            int apiVersion = billingClient.o && !productParamsList.isEmpty() ? 17 : billingClient.m && hasPackageName ? 15 : billingClient.k ? 9 : 6;
                            callable = new m_2(billingClient, apiVersion, productId, productType, flowParams, bundle);
                        }
                        else
                        {
                            callable = new n_2(billingClient, productId, productType, 0);
                        }
                        // The callable runs on billingClient.c with a 5000 ms limit and no
                        // fallback. future.get then blocks the calling thread for up to another
                        // 5000 ms while waiting for the response bundle.
                        Future<?> future = billingClient.f(callable, 5000L, null, billingClient.c);
                        try
                        {
                            Bundle responseBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = i_2.a(responseBundle, "BillingClient");
                            String debugMessage = i_2.d(responseBundle, "BillingClient");
                            // A non-zero response code is wrapped in a new e_2 together with the
                            // bundle's debug message. It is reported through billingClient.c and
                            // ends up in Unity as "code:N".
                            if (responseCode != 0)
                            {
                                i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                billingResult = new e_2();
                                billingResult.a = responseCode;
                                billingResult.b = debugMessage;
                                billingClient.c(billingResult);
                                break finished;
                            }
                            // On success, the BUY_INTENT PendingIntent is passed to
                            // ProxyBillingActivity, which this activity starts. The purchase
                            // outcome is not returned here; this method reports only that the
                            // launch worked.
                            Intent proxyIntent = new Intent(this, ProxyBillingActivity.class);
                            proxyIntent.putExtra("BUY_INTENT", (PendingIntent) responseBundle.getParcelable("BUY_INTENT"));
                            startActivity(proxyIntent);
                        }
                        catch (TimeoutException | CancellationException e)
                        {
                            i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                            billingResult = t_2.i;
                            break report;
                        }
                        catch (Exception e)
                        {
                            i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                            break disconnected;
                        }
                        billingResult = t_2.g;
                        break finished;
                    }
                }
                billingResult = t_2.h;
            }
            billingClient.c(billingResult);
        }

        // Code 0 only means the purchase screen was launched. Any other code, whether from a
        // failed check, the response bundle or an exception, is sent to Unity as
        // OnGooglePurchaseFailed "code:N".
        if (billingResult.a == 0)
        {
            Log.v("BuyGoogleProduct", "Launch the billing flow success\uFF0Cjust wait" );
            LogNativeMsg("BuyGoogleProduct", "Launch the billing flow success\uFF0Cjust wait" );
        }
        else
        {
            Log.v("BuyGoogleProduct", "Start BuyProduct Failed" );
            LogNativeMsg("BuyGoogleProduct", "Start BuyProduct Failed" );
            UnityPlayer.UnitySendMessage("GameManager","OnGooglePurchaseFailed", "code:" + billingResult.a);
        }

    }

    private void MGroupFrame_InitGoogleReferrer()
    {
        // The referrer connection is opened once per onCreate and closed in both callbacks, so it
        // never stays open after an answer arrives.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener()
        {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode)
            {
                switch (responseCode)
                {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        Log.v("InitGoogleReferrer", "Google Play Install Referrer: OK");
                        LogNativeMsg("InitGoogleReferrer", "Google Play Install Referrer: OK");

                        // Pull info from Google Referrer

                        ReferrerDetails response = null;
                        try
                        {
                            // A RemoteException leaves response null, so _referrerUrl keeps its
                            // current value, which is "" on first launch.
                            response = referrerClient.getInstallReferrer();
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }

                        if(response!= null)
                        {
                            ///google导入推广链接
                            _referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                            Log.v("InitGoogleReferrer", "referrerUrl:" + _referrerUrl);
                            LogNativeMsg("InitGoogleReferrer", "referrerUrl:" + _referrerUrl);
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.v("InitGoogleReferrer", "Google Play Install Referrer: FEATURE_NOT_SUPPORTED");
                        LogNativeMsg("InitGoogleReferrer", "Google Play Install Referrer: FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.v("InitGoogleReferrer", "Google Play Install Referrer: SERVICE_UNAVAILABLE");
                        LogNativeMsg("InitGoogleReferrer", "Google Play Install Referrer: SERVICE_UNAVAILABLE");
                        break;
                }
                //Close Referrer Connection
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected()
            {
                Log.v("InitGoogleReferrer", "Google Play Install Referrer: ServiceDisconnected");
                LogNativeMsg("InitGoogleReferrer", "Google Play Install Referrer: ServiceDisconnected");
                //Close Referrer Connection
                referrerClient.endConnection();
            }
        });
    }

    private void MGroupFrame_HandleGooglePurchase(Purchase purchase)
    {
        // optString returns "" when orderId is absent, so the log line never prints null.
        Log.v("HandleGooglePurchase", "OrderID:" + purchase.c.optString("orderId") );
        LogNativeMsg("HandleGooglePurchase", "OrderID:" + purchase.c.optString("orderId"));

        //当购买订单的状态是PurchaseState.PURCHASED(1)
        if (purchase.a() == 1)
        {
            // The token is read from "token" and falls back to "purchaseToken". When neither key
            // is present, optString yields an empty string.
            String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

            if (token == null) { throw new IllegalArgumentException("Purchase token must be set"); }
            f_2 consumeParams = new f_2();
            consumeParams.a = token;

            // Unity receives OnGooglePurchaseSuccess only after consumption returns code 0. The
            // payload is purchase.a and purchase.b joined by "<-json:sign->". A failed consume
            // sends Unity nothing.
            g_2 listener = new g_2()
            {
                @Override
                public void onConsumeResponse(e_2 billingResult, String outToken)
                {
                    if (billingResult.a == 0)
                    {
                        // Handle the success
                        UnityPlayer.UnitySendMessage("GameManager", "OnGooglePurchaseSuccess", purchase.a + "<-json:sign->" + purchase.b);
                    }
                }
            };

            // Consume the purchase asynchronously.
            b_2 billingClient = (b_2) _billingClient;
            e_2 result;
            // This follows the same dispatch pattern as the details query: t_2.h when a() is
            // false, otherwise n_2 is submitted with a 30000 ms limit and a p_2 fallback. A null
            // return from f falls back to the synchronous result from d().
            if (!billingClient.a())
            {
                result = t_2.h;
            }
            else
            {
                if (billingClient.f(new n_2(billingClient, consumeParams, listener, 3), 30000L, new p_2(listener, consumeParams, 2), billingClient.b()) != null)
                {
                    return;
                }
                result = billingClient.d();
            }
            listener.onConsumeResponse(result, consumeParams.a);
        }
        else
        {
            Log.v("HandleGooglePurchase", "Not Purchased, state: " + purchase.a());
            LogNativeMsg("HandleGooglePurchase", "Not Purchased, state: " + purchase.a());
        }
    }

    /**
     * 主动请求当前购买的商品列表，然后自动填充。
     */
    private void MGroupFrame_RefreshGooglePurchase()
    {
        //避免还没初始化，就刷新购买列表
        if (!_isInitFinish)
        {
            Log.v("RefreshGooglePurchase", "GooglePlay Not Init");
            LogNativeMsg("RefreshGooglePurchase", "GooglePlay Not Init");
            return;
        }

        //通过QueryPurchaseAsync接口查询当前最新订单，然后调用原有的购买回调并把订单数组传回即可
        j_2 skuQueryPurchasesListener = new j_2()
        {
            @Override
            public void onQueryPurchasesResponse(e_2 billingResult, List<Purchase> list)
            {
                Log.v("RefreshGooglePurchase", "onQueryPurchasesResponse: " + billingResult.a);
                LogNativeMsg("RefreshGooglePurchase", "onQueryPurchasesResponse: " + billingResult.a);

                // Only code 0 with a list is processed. Any other outcome is logged and otherwise
                // ignored, with no message to Unity.
                if (billingResult.a == 0 && list != null)
                {
                    for (Purchase purchase : list)
                    {
                        MGroupFrame_HandleGooglePurchase(purchase);
                    }
                }
            }
        };

        // Only "inapp" purchases are queried, even when billing was initialized with type 2 for
        // subscriptions.
        b_2 billingClient = (b_2) _billingClient;
        String productType = "inapp";
        e_2 result;

        if (!billingClient.a())
        {
            result = t_2.h;
        }
        else if (TextUtils.isEmpty(productType))
        {
            i_2.f("BillingClient", "Please provide a valid product type.");
            result = t_2.d;
        }
        else
        {
            // When f returns non-null, the listener is called later with the purchase list.
            // Otherwise the synchronous result from d() is reported below.
            if (billingClient.f(new n_2(billingClient, "inapp", skuQueryPurchasesListener, 1), 30000L,
                    new o_2(skuQueryPurchasesListener, 0), billingClient.b()) != null)
                return;

            result = billingClient.d();
        }

        // Synchronous results reach the same listener, so a failure code only produces the log
        // lines.
        skuQueryPurchasesListener.onQueryPurchasesResponse(result, m0.b_2.e);
    }

    /**
     * The teardown has four steps: it calls d.e(), clears the s_2 connection under its lock,
     * unbinds the service when both g and f are set, and shuts down the executor in r. The finally
     * block sets state 3 even if a step throws, so any later setup attempt on this client reports
     * that it was already closed.
     */
    private void MGroupFrame_OnDestroyGooglePurchase()
    {
        b_2 billingClient = (b_2) _billingClient;
        if (billingClient != null)
        {
            //结束连接，断开google服务客户端
            try
            {
                billingClient.d.e();
                if (billingClient.g != null) {
                    s_2 serviceConnection = billingClient.g;
                    // c and b are changed while holding the lock on serviceConnection.a, so code
                    // that synchronizes on the same object never sees one field updated without
                    // the other.
                    synchronized (serviceConnection.a) {
                        serviceConnection.c = null;
                        serviceConnection.b = true;
                    }
                }

                // unbindService runs only when g and f are both non-null. g is cleared afterwards
                // so the client cannot unbind twice.
                if (billingClient.g != null && billingClient.f != null) {
                    i_2.e("BillingClient", "Unbinding from service.");
                    billingClient.e.unbindService(billingClient.g);
                    billingClient.g = null;
                }

                billingClient.f = null;
                if (billingClient.r != null) {
                    // shutdownNow stops the tasks that are running and discards the queued ones.
                    // Clearing r afterwards means a second teardown skips this step.
                    billingClient.r.shutdownNow();
                    billingClient.r = null;
                }
            } catch (Exception e) {
                i_2.g("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                billingClient.a = 3;
            }
        }
    }
}
