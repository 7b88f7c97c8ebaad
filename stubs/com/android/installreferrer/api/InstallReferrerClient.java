/*
 * Stand-in for Google Play's Install Referrer client library (not served by our registries): finds Play's
 * install-referrer service, binds it and reads the referrer bundle from it; with no such service it answers
 * SERVICE_UNAVAILABLE, as on a device without Play.
 */
package com.android.installreferrer.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.IGetInstallReferrerService;

import java.util.List;

public class InstallReferrerClient
{
    private final Context context;
    private IGetInstallReferrerService service;
    private ServiceConnection connection;

    private InstallReferrerClient(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    /**
     * Every call here resolves and binds afresh, whereas the Install Referrer library answers OK
     * at once when the client is already connected.
     */
    public void startConnection(final InstallReferrerStateListener listener)
    {
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        ServiceInfo info = services == null || services.isEmpty() ? null : services.get(0).serviceInfo;
        if (info == null)
        {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
            return;
        }
        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                // A binder that is not implemented in this process gives FEATURE_NOT_SUPPORTED
                // here; the library wraps Play's binder in an AIDL proxy and answers OK.
                service = IGetInstallReferrerService.asInterface(binder);
                listener.onInstallReferrerSetupFinished(service != null ? InstallReferrerResponse.OK : InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                service = null;
                listener.onInstallReferrerServiceDisconnected();
            }
        };
        if (!context.bindService(new Intent(intent).setComponent(new ComponentName(info.packageName, info.name)), connection, Context.BIND_AUTO_CREATE))
        {
            connection = null;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
        }
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException
    {
        if (service == null)
        {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle request = new Bundle();
        request.putString("package_name", context.getPackageName());
        return new ReferrerDetails(service.getInstallReferrer(request));
    }

    public void endConnection()
    {
        if (connection != null)
        {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    public static final class Builder
    {
        private final Context context;

        private Builder(Context context)
        {
            this.context = context;
        }

        public InstallReferrerClient build()
        {
            return new InstallReferrerClient(context);
        }
    }

    public static final class InstallReferrerResponse
    {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}
