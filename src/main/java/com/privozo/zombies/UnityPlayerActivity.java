package com.privozo.zombies;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's base activity between the Unity engine and MainActivity: it holds the engine's view,
 * passes the lifecycle on to it and sends the SDK results to the engine.
 */
public class UnityPlayerActivity extends Activity {

    public static final String TAG = "UnityBridge";
    /** The engine object that receives the SDK messages. */
    public static final String GAME_OBJECT = "SDKManager";
    /** Login type reported to the engine for a login through the game SDK. */
    public static final int LOGIN_TYPE_SDK = 1;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    /** Called by the engine once it is ready for the SDK. */
    public void init() {
        Log.d(TAG, "init");
    }

    /** Called by the engine when the player asks to log in. */
    public void login() {
        Log.d(TAG, "login");
    }

    public int GetLoginTypeId() {
        return LOGIN_TYPE_SDK;
    }

    /** Sends {"loginType":type,"params":{keys[i]:values[i],...}} to the engine. */
    public void sdkLoginSuccess(int loginTypeId, String[] keys, String[] values) {
        try {
            JSONObject params = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                params.put(keys[i], values[i]);
            }
            JSONObject message = new JSONObject();
            message.put("loginType", loginTypeId);
            message.put("params", params);
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "sdkLoginSuccess", message.toString());
        } catch (JSONException e) {
            Log.e(TAG, "sdkLoginSuccess: " + e.getMessage());
        }
    }

    /** Tells the engine the account was switched or logged out (false when the SDK logged out). */
    public void switchAccountSuccess(boolean switched) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "switchAccountSuccess", String.valueOf(switched));
    }
}
