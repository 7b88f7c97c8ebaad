/*
 * Stand-in of Google Play's install-referrer service interface: its one call, served in this process by the store
 * stand-in (Store).
 */
package com.android.vending;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IGetInstallReferrerService
{
    Bundle getInstallReferrer(Bundle request) throws RemoteException;

    /**
     * Gives null for a foreign binder, where AIDL's asInterface wraps it in a proxy.
     */
    static IGetInstallReferrerService asInterface(IBinder binder)
    {
        return binder instanceof IGetInstallReferrerService ? (IGetInstallReferrerService) binder : null;
    }
}
