/*
 * Stand-in of Google Play's billing service interface: only the calls the billing client makes, served in this
 * process by the store stand-in (com.android.vending.Store).
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService
{
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetailsExtraParams(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * Null for any binder not implemented in this process, where AIDL's asInterface would wrap a
     * remote binder in a proxy.
     */
    static IInAppBillingService asInterface(IBinder binder)
    {
        return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
    }
}
