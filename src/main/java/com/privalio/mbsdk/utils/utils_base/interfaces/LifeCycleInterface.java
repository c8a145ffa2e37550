/*
 * Declares hooks named after the Activity lifecycle callbacks, each receiving the Context
 * involved, plus hooks for permission results, activity results and new intents, so an
 * implementation can react to these events outside the Activity itself.
 */
package com.privalio.mbsdk.utils.utils_base.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface LifeCycleInterface {

	void onCreate(Context context, Bundle savedInstanceState);

	void onStart(Context context);

	void onResume(Context context);

	void onPause(Context context);

	void onStop(Context context);

	void onRestart(Context context);


	void onDestroy(Context context);


	void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

	void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

	void onNewIntent(Context context, Intent intent);
}
