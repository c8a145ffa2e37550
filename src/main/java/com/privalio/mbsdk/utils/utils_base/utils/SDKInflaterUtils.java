package com.privalio.mbsdk.utils.utils_base.utils;

import android.content.Context;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * Looks up resource IDs by name and type in the context's own package. getIdentifier returns 0
 * when no resource of that type and name exists, so callers should check for 0 before using the
 * result. Resource names must survive resource shrinking for these lookups to work.
 */
public class SDKInflaterUtils implements NotProguard{

	/**
	 * 获取anim的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return anim id
	 */
	public static int getAnim(Context mContext, String name) {
		// Each call is a reflective lookup, slower than an R constant, so repeated callers may
		// want to cache the ID.
		return mContext.getResources().getIdentifier(name, "anim", mContext.getPackageName());
	}

	/**
	 * 获取array的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return array id
	 */
	public static int getArrayId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "array", mContext.getPackageName());
	}

	/**
	 * 获取attr的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return attr id
	 */
	public static int getAttr(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "attr", mContext.getPackageName());
	}

	/**
	 * 获取color的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return color id
	 */
	public static int getColorId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
	}

	/**
	 * 获取dimen的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return dimen id
	 */
	public static int getDimenId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
	}

	/**
	 * 获取drawable的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return drawable id
	 */
	public static int getDrawableId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
	}

	/**
	 * 获取id的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return id id
	 */
	public static int getId(Context mContext, String name) {
		// Type "id" resolves view IDs, as used with findViewById.
		return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
	}

	/**
	 * 获取layout的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return layout id
	 */
	public static int getLayoutId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
	}

	/**
	 * 获取 mipmap 的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return mipmap id
	 */
	public static int getMipmapId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
	}

	/**
	 * 获取raw的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return raw id
	 */
	public static int getRaw(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
	}

	/**
	 * 获取string的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return string id
	 */
	public static int getStringId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
	}

	/**
	 * 获取style的id
	 *
	 * @param mContext
	 * @param name
	 *            文件名
	 * @return style id
	 */
	public static int getStyleId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "style", mContext.getPackageName());
	}

}
