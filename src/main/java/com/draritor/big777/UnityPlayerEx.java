package com.draritor.big777;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * The activity's own Unity player view, made with the activity as its context.
 */
public class UnityPlayerEx extends UnityPlayer
{
    public UnityPlayerEx(Context context)
    {
        // Adds nothing; every call goes to UnityPlayer unchanged.
        super(context);
    }
}
