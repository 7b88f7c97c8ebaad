/*
 * Stand-in for the Play Billing client library's SkuDetails (not served by our registries): the activity only names
 * the type.
 */
package com.android.billingclient.api;

/**
 * Empty here; the library's SkuDetails parses the store's JSON and offers getters such as getSku.
 */
public class SkuDetails
{
}
