/*
 * Stand-in for the AppsFlyer SDK's event names: the one the activity logs.
 */
package com.appsflyer;

public class AFInAppEventType
{
    public static final String PURCHASE = "af_purchase";
}
