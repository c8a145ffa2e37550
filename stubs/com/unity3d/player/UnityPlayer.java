// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): only the members the
// game's code calls. It logs the lifecycle it is given and records every message sent to the engine.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";
    /** Every message the engine received, as "gameObject.method: message", oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
        Log.d(TAG, "player created");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        removeAllViews();
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        System.out.println("UnitySendMessage " + line);
        Log.i(TAG, "UnitySendMessage " + line);
        messages.add(line);
    }
}
