/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * a billing result, a its response code and b its debug message.
 */
package j0;

public class e_2
{
    public int a;
    public String b;
}
