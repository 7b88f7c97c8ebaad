/*
 * Stand-in for the antifake emulator check (a device probe, not served by our registries): decides from the Build
 * fields that emulators show.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil
{
    public static boolean isEmulator(Context context)
    {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk_gphone")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
