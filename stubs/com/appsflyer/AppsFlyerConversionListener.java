/*
 * Stand-in for the AppsFlyer SDK's conversion listener: the activity passes none.
 */
package com.appsflyer;

/**
 * Has none of the SDK listener's callbacks, such as onConversionDataSuccess.
 */
public interface AppsFlyerConversionListener
{
}
