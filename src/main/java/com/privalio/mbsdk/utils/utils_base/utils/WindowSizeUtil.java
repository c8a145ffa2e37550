/*
 * Sizes an Activity's window relative to the shorter screen side and centers it. Each method reads
 * the display size, picks the smaller of width and height, and sets the window width to 90% of
 * that side. The height is 70% of it in setSize, 85.5% in setWindowSize, and the full parent in
 * setOtherSize.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

public class WindowSizeUtil implements NotProguard {
	public static void setSize(Activity mActivity) {
		Window window = mActivity.getWindow();
		WindowManager manager = window.getWindowManager();
		Point point = new Point();
		manager.getDefaultDisplay().getSize(point);
		// On a 1080x1920 portrait screen x < y, so width = 1080 * 0.90 = 972 and height = 1080 *
		// 0.70 = 756; a 1920x1080 landscape screen gives the same numbers because y is used.
		if (point.x >= point.y) {
			window.getAttributes().width = (int) (point.y * 0.90f);
			window.getAttributes().height = (int) (point.y *0.70f);
		} else {
			window.getAttributes().width = (int) (point.x * 0.90f);
			window.getAttributes().height = (int) (point.x *0.70f);
		}
		window.setGravity(Gravity.CENTER);
	}

	public static void setWindowSize(Activity mActivity) {
		Window window = mActivity.getWindow();
		WindowManager manager = window.getWindowManager();
		Point point = new Point();
		manager.getDefaultDisplay().getSize(point);
		if (point.x >= point.y) {
			window.getAttributes().width = (int) (point.y * 0.90f);
			// With a 1080-pixel short side this gives 923, since 1080 * 0.855 = 923.4 and the cast
			// truncates.
			window.getAttributes().height = (int) (point.y *0.855f);
		} else {
			window.getAttributes().width = (int) (point.x * 0.90f);
			window.getAttributes().height = (int) (point.x *0.855f);
		}
		window.setGravity(Gravity.CENTER);
	}

	public static void setOtherSize(Activity mActivity) {
		Window window = mActivity.getWindow();
		WindowManager manager = window.getWindowManager();
		Point point = new Point();
		manager.getDefaultDisplay().getSize(point);
		if (point.x >= point.y) {
			window.getAttributes().width = (int) (point.y * 0.90f);
			window.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			window.getAttributes().width = (int) (point.x * 0.90f);
			window.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		window.setGravity(Gravity.CENTER);
	}
}
