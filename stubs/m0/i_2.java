/*
 * Stand-in for the Play Billing client library's shrunk logging and bundle helpers (not served by our registries).
 */
package m0;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class i_2
{
    /** The response code of a service bundle; an error when it is missing. */
    public static int a(Bundle bundle, String tag)
    {
        if (bundle == null || !bundle.containsKey("RESPONSE_CODE"))
        {
            f(tag, "Unexpected bundle received without a response code!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The debug message of a service bundle, "" when there is none. */
    public static String d(Bundle bundle, String tag)
    {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String msg)
    {
        Log.v(tag, msg);
    }

    public static void f(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public static void g(String tag, String msg, Throwable throwable)
    {
        Log.w(tag, msg, throwable);
    }

    /** The purchases of a service bundle or PURCHASES_UPDATED extras, each with its signature. */
    public static List<Purchase> purchases(Bundle bundle, String tag)
    {
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle == null ? null : bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; data != null && signatures != null && i < data.size() && i < signatures.size(); i++)
        {
            try
            {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            }
            catch (JSONException e)
            {
                g(tag, "Got an exception trying to decode the purchase!", e);
            }
        }
        return purchases;
    }
}
