/*
 * Stand-in for androidx.core's PermissionChecker (androidx is not served by our registries): the calls the activity makes.
 */
package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker
{
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * Checks only the permission, unlike androidx, which also checks the app op.
     */
    public static int checkSelfPermission(Context context, String permission)
    {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
