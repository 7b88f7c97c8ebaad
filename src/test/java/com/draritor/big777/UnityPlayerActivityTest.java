/*
 * Robolectric tests of the activity's other calls to and from the game: lifecycle forwarding to
 * the player, permissions, photo picking, the signing-key hash, sharing, the device report, the
 * install referrer and AppsFlyer events. Each test launches a fresh activity through Game and
 * checks either the value a call returns or the messages it sent to the game. Album is the content
 * provider that the photo test registers to answer content URIs. clearProxy runs after every test
 * to remove the proxy properties set by the device-report test.
 */
package com.draritor.big777;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.Store;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    /**
     * System properties are process-wide, so the proxy set in one test would otherwise show up in
     * the device report of later tests.
     */
    @After
    public void clearProxy()
    {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void startsTheGameViewAndHandsItTheActivitysLife()
    {
        ActivityController<UnityPlayerActivity> controller = Game.launch();
        UnityPlayerActivity activity = controller.get();
        // The player view must hold the window's focus after launch.
        assertSame(activity.mUnityPlayer, activity.findViewById(android.R.id.content).getRootView().findFocus());
        // No Store is installed in this test, so the referrer query reports SERVICE_UNAVAILABLE.
        assertTrue(Game.logged("Google Play Install Referrer: SERVICE_UNAVAILABLE"));
        assertTrue(Game.logged("AfEvent<<---tag:msg--->>start init"));

        activity.onLowMemory();
        activity.onConfigurationChanged(new Configuration());
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // An ACTION_MULTIPLE key event with a repeat count of 2, which must also count as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
        controller.pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
        {
            // The first word of each player log line is the name of the call the player received.
            calls.add(item.msg.split(" ")[0]);
        }
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("start", "resume", "lowMemory", "configurationChanged", "injectEvent", "pause", "stop", "destroy")));
        // Exactly two injections are expected, one for the touch event and one for the key event
        // above.
        assertEquals(2, Collections.frequency(calls, "injectEvent"));
    }

    @Test
    public void checksAndAsksForPermissions()
    {
        UnityPlayerActivity activity = Game.launch().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is granted before asking with code 4, so the answer "4:1" comes at once, with no
        // request.
        activity.MGroupFrame_CheckAndRequestPermission(4);
        assertEquals("4:1", Game.last("OnAndroidCheckAndRequestPermissionFinish"));

        // Code 9 asks for READ_SMS, which is not granted, so a request goes out under code 9 and
        // nothing is sent until its result arrives.
        activity.MGroupFrame_CheckAndRequestPermission(9);
        assertEquals(1, Game.sent("OnAndroidCheckAndRequestPermissionFinish").size());
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] { Manifest.permission.READ_SMS }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The result is sent as "code:state", where 0 is denied and 1 is granted.
        activity.onRequestPermissionsResult(9, new String[] { Manifest.permission.READ_SMS }, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("9:0", Game.last("OnAndroidCheckAndRequestPermissionFinish"));
        activity.onRequestPermissionsResult(9, new String[] { Manifest.permission.READ_SMS }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("9:1", Game.last("OnAndroidCheckAndRequestPermissionFinish"));
    }

    @Test
    public void picksAPhotoFromTheAlbumAsAFileOrContent()
    {
        UnityPlayerActivity activity = Game.launch().get();
        activity.MGroupFrame_OpenPhotoAlbum();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // receiveResult replies under the request code that was actually used, and a file URI's
        // path is sent unchanged.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
        assertEquals("/sdcard/DCIM/a.jpg", Game.last("OnGetAndroidImagePath"));

        // Registers Album under the authority "album", so content URIs are resolved by querying
        // it; b.jpg resolves to "/sdcard/DCIM/b.jpg".
        Robolectric.setupContentProvider(Album.class, "album");
        Uri content = Uri.parse("content://album/images/b.jpg");
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(content));
        assertEquals("/sdcard/DCIM/b.jpg", Game.last("OnGetAndroidImagePath"));

        // An empty cursor sends nothing but must still be closed; a null cursor sends nothing and
        // must not fail, so the count stays at the two paths above.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/images/gone")));
        assertTrue(Album.last.isClosed());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/images/none")));
        assertEquals(2, Game.sent("OnGetAndroidImagePath").size());
    }

    /** A photo album that answers each image's file path, no row for "gone" and no cursor for "none". */
    public static class Album extends ContentProvider
    {
        /**
         * Static so the test can check, after the activity returns, that the cursor it got was
         * closed.
         */
        static MatrixCursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            if ("none".equals(uri.getLastPathSegment()))
            {
                return null;
            }
            last = new MatrixCursor(projection);
            if (!"gone".equals(uri.getLastPathSegment()))
            {
                // The single value assumes the activity asks for one column, since MatrixCursor
                // rejects a row of a different length.
                last.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() });
            }
            return last;
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public String getType(Uri uri)
        {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    @Test
    public void hashesTheSigningKeyOfAKnownPackageOnly() throws Exception
    {
        UnityPlayerActivity activity = Game.launch().get();
        byte[] certificate = { 1, 2, 3, 4 };
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { new Signature(certificate) };
        // The expected key is the Base64 (DEFAULT flags, so newline-terminated) SHA-1 of the
        // certificate bytes; an unknown package gives an empty string.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
        assertEquals(expected, activity.MGroupFrame_GetHashKey(activity.getPackageName()));
        assertEquals("", activity.MGroupFrame_GetHashKey("com.example.absent"));
    }

    @Test
    public void sharesAText()
    {
        UnityPlayerActivity activity = Game.launch().get();
        activity.MGroupFrame_ShareText("https://example.com/invite", "Share");
        // The text travels inside a chooser, as the EXTRA_INTENT of an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.com/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesAnImageThroughTheFileProvider() throws Exception
    {
        UnityPlayerActivity activity = Game.launch().get();
        // The file sits under getFilesDir(), which the FileProvider maps to the root segment
        // "files", so its URI ends in files/shots/score.jpg.
        File image = new File(activity.getFilesDir(), "shots/score.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));

        activity.MGroupFrame_ShareImage(image.getPath(), "Share");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.draritor.big777.FileProvider/files/shots/score.jpg", stream.toString());
        // Reading through the content resolver goes to FileProvider.openFile, which must return
        // the bytes written above.
        try (InputStream in = activity.getContentResolver().openInputStream(stream))
        {
            assertEquals("jpeg bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        File outside = File.createTempFile("outside", ".jpg");
        // A file outside the app's folders has no root, so Paths.b throws
        // IllegalArgumentException, which comes out of ShareImage.
        assertThrows(IllegalArgumentException.class, () -> activity.MGroupFrame_ShareImage(outside.getPath(), "Share"));
    }

    @Test
    public void reportsEmulatorReferrerProxyAndVpn()
    {
        UnityPlayerActivity activity = Game.launch().get();
        // With nothing set, the report has four fields joined by "||" and an empty referrer.
        assertEquals("emulator:false||referrerUrl:||useproxy:false||usevpn:false", activity.MGroupFrame_GetDeviceInfo());

        // This fingerprint makes the report say emulator:true, the proxy properties give
        // useproxy:true and a connected VPN network gives usevpn:true.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:14/UE1A/1:userdebug/dev-keys");
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8888");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_VPN,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.MGroupFrame_checkVPN(connectivity));
        assertEquals("emulator:true||referrerUrl:||useproxy:true||usevpn:true", activity.MGroupFrame_GetDeviceInfo());
    }

    @Test
    public void keepsTheInstallReferrerFromTheStore() throws Exception
    {
        Store store = Game.installStore();
        // The referrer is set before launch, since the activity asks for it at startup.
        store.referrer = "utm_source=friend&utm_medium=invite";
        UnityPlayerActivity activity = Game.launch().get();
        assertTrue(Game.logged("Google Play Install Referrer: OK"));
        assertEquals("utm_source=friend&utm_medium=invite", activity.MGroupFrame_GetReferrerUrl());
        assertTrue(activity.MGroupFrame_GetDeviceInfo().contains("||referrerUrl:utm_source=friend&utm_medium=invite||"));
    }

    @Test
    public void postsAppsFlyerEvents()
    {
        UnityPlayerActivity activity = Game.launch().get();
        activity.MGroupFrame_PostAfEvent("art", "gems", "level_up", "level", "3");
        activity.MGroupFrame_PostAfPurchaseEvent("art", "gems", 0.99f, "USD");
        // Each of the two calls answers "success"; index 1 assumes the purchase event is the
        // second AppsFlyer log entry.
        assertEquals(Arrays.asList("success", "success"), Game.sent("PostAfEventSuccess"));
        assertTrue(Game.logged("LogAfUID:"));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(1).msg.contains("af_purchase"));
    }
}
