/*
 * Keeps one shared static IWXAPI and offers bitmap helpers for share thumbnails. initWXAPI must
 * succeed before handleIntent is called, because handleIntent uses the cached instance directly.
 * The image methods convert between Bitmap and JPEG bytes. urlbmpToByteArray also crops the image
 * to a square and lowers the JPEG quality until the data fits a size limit.
 */
package com.privalio.sdk.weixin.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WXUtil {
	private static final String TAG = WXUtil.class.getSimpleName();
	private static IWXAPI api = null;
	public static String APP_ID = null;
	public static String APP_SECRET = null;

	public static IWXAPI initWXAPI(Activity activity, String appId) {
		// An empty or null appId returns null without touching the cached instance.
		if (TextUtils.isEmpty(appId)) {
			Log.e(TAG, String.format("weixin init failed: appId=%s", appId));
			return null;
		}

		// Created once and cached: later calls return the same instance even when given a
		// different appId, and a failure resets it to null so the next call tries again.
		if (api == null) {
			try {
				api = WXAPIFactory.createWXAPI(activity, appId, false);
				api.registerApp(appId);
			} catch (Exception ex) {
				Log.e(TAG, "weixin init failed: errmsg=" + ex.getMessage());
				api = null;
			}
		}

		return api;
	}

	/**
	 * 处理微信回调Intent，未处理时关闭Activity
	 */
	public static void handleIntent(Activity activity,
			IWXAPIEventHandler handle) {

		if (!api.handleIntent(activity.getIntent(), handle)) {
			activity.finish();
		}
	}

	/**
	 * 分享缩略图缩放处理：裁成正方形并压缩到指定大小以内
	 * 
	 * @param bmp 原图
	 * @param needRecycle 是否回收原图
	 * @param kb 目标大小上限(KB)
	 * @return JPEG数据
	 */
	public static byte[] urlbmpToByteArray(final Bitmap bmp,
			final boolean needRecycle, int kb) {
		int w, h;
		// The square side equals the shorter edge, and the copy takes the top-left square rather
		// than the centre; for a 300x200 bitmap it keeps x 0-200 and y 0-200.
		if (bmp.getHeight() > bmp.getWidth()) {
			w = bmp.getWidth();
			h = bmp.getWidth();
		} else {
			w = bmp.getHeight();
			h = bmp.getHeight();
		}

		// RGB_565 drops any alpha channel.
		Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(target);
		canvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);

		if (needRecycle)
			bmp.recycle();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		target.compress(Bitmap.CompressFormat.JPEG, 100, output);
		int accuracy = 90;
		// Quality steps go 100, 90, 80 and on down to 0; with kb=32 and sizes of 50KB, 40KB and
		// 30KB, the loop stops at quality 80. Integer division lets up to 32.99KB pass, and after
		// quality 0 the result is returned even if it is still too large.
		while (output.toByteArray().length / 1024 > kb && accuracy >= 0) {
			output.reset();
			target.compress(Bitmap.CompressFormat.JPEG, accuracy, output);
			accuracy -= 10;
		}

		target.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			w = bmp.getHeight();
			h = bmp.getHeight();
		}
		return result;
	}

	/**
	 * byte[] -> bitmap
	 * 
	 * @param b 图片数据
	 * @return 解码后的Bitmap，b为null时返回null
	 */
	public static Bitmap getBitmapFromByte(byte[] b) {
		Bitmap bitmap = null;
		if (null != b) {
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		return bitmap;
	}

	/**
	 * Bitmap转换成byte
	 * 
	 * @param bitmap 图片
	 * @return JPEG数据
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Always uses quality 100 with no resizing, so the output size follows the bitmap's pixel
		// count.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
