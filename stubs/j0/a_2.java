/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the billing client type; b_2 is the client.
 */
package j0;

public abstract class a_2
{
}
