package com.draritor.big777;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric, its Android host, the way the launcher does: resolves the package's launch intent
 * from the manifest, then takes that activity through create, resume, pause and destroy, printing what it logs and
 * sends to the game. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch() throws Exception
    {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, not a fixed name.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup covers create, start and resume before the pause, stop and destroy.
        Robolectric.buildActivity(activity.asSubclass(android.app.Activity.class), intent).setup().pause().stop().destroy();
    }
}
