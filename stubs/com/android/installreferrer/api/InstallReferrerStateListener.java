/*
 * Stand-in for the Install Referrer client library's listener (not served by our registries).
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener
{
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
