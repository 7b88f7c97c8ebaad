/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * a consume's timeout: answers the consume listener with service timeout and the token.
 */
package j0;

public final class p_2 implements Runnable
{
    private final g_2 listener;
    private final f_2 consumeParams;

    public p_2(g_2 listener, f_2 consumeParams, int kind)
    {
        this.listener = listener;
        this.consumeParams = consumeParams;
    }

    @Override
    public void run()
    {
        listener.onConsumeResponse(t_2.i, consumeParams.a);
    }
}
