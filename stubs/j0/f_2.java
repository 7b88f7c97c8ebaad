/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the consume parameters, a the purchase token.
 */
package j0;

public class f_2
{
    public String a;
}
