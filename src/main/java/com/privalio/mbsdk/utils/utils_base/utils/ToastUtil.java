/*
 * Shows short toasts from any thread by posting the work to the Activity's UI thread. showToast
 * reuses one static Toast built on the application context: a new message replaces its text and
 * shows it, while a message equal to the last stored one is shown again only if the clock has
 * advanced since the previous call. showToastInThread instead builds a fresh Toast each time.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.app.Activity;
import android.widget.Toast;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

public class ToastUtil implements NotProguard {
	public static Toast toast;

	public static long currentTime;
	public static long oldTime;

	public static String oldMsg;

	public static void show(final Activity context, final String msg) {
		showToast(context, msg);
	}

	/**
	 * 显示Toast
	 *
	 * @param context
	 */
	public static void showToast(final Activity context, final String msg) {
		// All reads and writes of the static fields happen inside this runnable on the main
		// thread, so they need no locking.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (toast == null) {
					toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
					toast.show();
					oldTime = System.currentTimeMillis();
				} else {
					currentTime = System.currentTimeMillis();
					// msg must be non-null here, since equals is called on it.
					if (msg.equals(oldMsg)) {
						if (currentTime - oldTime > 0) {
							toast.show();
						}
					} else {
						oldMsg = msg;
						toast.setText(msg);
						toast.show();
					}
				}
				oldTime = currentTime;
			}
		});
	}

	/**
	 * 子线程显示Toast
	 *
	 * @param context
	 */
	public static void showToastInThread(final Activity context, final String msg) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示Toast
	 *
	 * @param context
	 */
	public static void showToast(Activity context, int msg) {

		showToast(context, context.getString(msg));
	}
}
