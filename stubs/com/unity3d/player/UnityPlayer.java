/*
 * Stand-in for the Unity engine's player view: the engine is not rebuilt. A plain FrameLayout whose calls,
 * UnitySendMessage among them, are logged under the tag "Unity", so runs and tests read what the game would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public static final String TAG = "Unity";

    public UnityPlayer(Context context)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only logs; Unity delivers the message to the named game object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }

    public void destroy()
    {
        Log.i(TAG, "destroy");
    }

    public void pause()
    {
        Log.i(TAG, "pause");
    }

    public void resume()
    {
        Log.i(TAG, "resume");
    }

    public void start()
    {
        Log.i(TAG, "start");
    }

    public void stop()
    {
        Log.i(TAG, "stop");
    }

    public void lowMemory()
    {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig)
    {
        Log.i(TAG, "configurationChanged " + newConfig);
    }

    public boolean injectEvent(InputEvent event)
    {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
