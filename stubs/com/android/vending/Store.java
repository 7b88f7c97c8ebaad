/*
 * Stand-in for Google Play (the com.android.vending app): the store is not rebuilt. One binder answers its
 * install-referrer service and its billing service in this process; it is bound only where a test or run installs it
 * in Robolectric's package manager. It answers unpaid: it sells only the products that a test adds, and owns nothing
 * until a test's own call pays.
 */
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Store extends Binder implements IGetInstallReferrerService, IInAppBillingService
{
    public static final String PACKAGE = "com.android.vending";

    /** The install referrer it answers; only a test's own call sets it. */
    public volatile String referrer = "";

    private final Context context;
    private final KeyPair keys;
    private final Map<String, String> products = new HashMap<>();
    /** Owned purchases by product id: the purchase JSON, its signature and its token. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private int orders;

    public Store(Context context) throws GeneralSecurityException
    {
        this.context = context;
        // Each instance signs its purchases with a key pair of its own, whereas Play signs with
        // the app's licence key from its developer console.
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    public synchronized void addProduct(String id, String type)
    {
        products.put(id, type);
    }

    public synchronized boolean owns(String id)
    {
        return owned.containsKey(id);
    }

    /**
     * Pays for a product as the purchase screen does: records it as owned and gives back what that screen returns.
     */
    public synchronized Intent pay(String packageName, String id) throws GeneralSecurityException
    {
        String token = UUID.randomUUID().toString();
        Map<String, Object> purchase = new LinkedHashMap<>();
        purchase.put("orderId", "GPA.0000-" + ++orders);
        purchase.put("packageName", packageName);
        purchase.put("productId", id);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("purchaseToken", token);
        String json = new JSONObject(purchase).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.put(id, new String[] { json, signature, token });
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(json)))
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList(signature)));
    }

    @Override
    public Bundle getInstallReferrer(Bundle request)
    {
        // Only the referrer goes in; Play's answer also carries click and install-begin
        // timestamps, which ReferrerDetails then reads as 0.
        Bundle bundle = new Bundle();
        bundle.putString("install_referrer", referrer);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        return apiVersion >= 3 && apiVersion <= 17 ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetailsExtraParams(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams)
    {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST"))
        {
            if (type.equals(products.get(id)))
            {
                // These entries carry no price, title or description, all of which Play's product
                // details include.
                Map<String, Object> product = new HashMap<>();
                product.put("productId", id);
                product.put("type", type);
                product.put("packageName", packageName);
                product.put("skuDetailsToken", "details-" + id);
                if (type.equals("inapp"))
                {
                    product.put("oneTimePurchaseOfferDetails", Map.of("offerIdToken", "offer-" + id));
                }
                details.add(new JSONObject(product).toString());
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        return getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, null);
    }

    @Override
    public synchronized Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams)
    {
        if (!type.equals(products.get(sku)))
        {
            return response(4);
        }
        if (owned.containsKey(sku))
        {
            return response(7);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE)
                .putExtra("packageName", packageName).putExtra("productId", sku);
        Bundle bundle = response(0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Every matching purchase comes back in one answer, and the given continuation token is
        // ignored; unlike Play, the answer has no INAPP_PURCHASE_ITEM_LIST and never a
        // continuation token.
        for (Map.Entry<String, String[]> purchase : owned.entrySet())
        {
            if (type.equals(products.get(purchase.getKey())))
            {
                data.add(purchase.getValue()[0]);
                signatures.add(purchase.getValue()[1]);
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        for (Iterator<String[]> purchases = owned.values().iterator(); purchases.hasNext(); )
        {
            if (purchases.next()[2].equals(purchaseToken))
            {
                purchases.remove();
                return 0;
            }
        }
        return 8;
    }

    private static Bundle response(int code)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
