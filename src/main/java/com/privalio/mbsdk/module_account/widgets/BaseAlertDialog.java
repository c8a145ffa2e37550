/*
 * Sizes an AlertDialog window as fractions of the screen. Each setter reads the default display
 * size in pixels, scales one or both dimensions by the given rate, and writes the result back into
 * the window's layout attributes. setHeight, setWidth and setSize reach the display by casting the
 * context to Activity, so they need an Activity context. setSquareSize and setSameSize use the
 * window service instead. isLandScape reads the current configuration orientation so callers can
 * choose which side to scale from.
 */
package com.privalio.mbsdk.module_account.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * class introduce: 动态设置Dialog宽高    *
 */
public class BaseAlertDialog extends AlertDialog implements NotProguard {

    /**
     * Holds the simple name of the runtime class, so a subclass reports its own name.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Stored by both constructors and read by every sizing method and by isLandScape.
     */
    public Context mContext;

    public BaseAlertDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    /**
     * 动态设置对话框的高
     * @param rate
     */
    public void setHeight(float rate){
        // The cast requires the dialog to have been built with an Activity context.
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        Point point = new Point();
        defaultDisplay.getSize(point);
        // For a 1080x1920 screen and rate 0.5, height becomes (int)(1920 * 0.5) = 960 pixels. The
        // cast drops any fractional part.
        params.height = (int) (point.y * rate);

        dialogWindow.setAttributes(params);

        Logs.d("screen size : " + point.x + "*" + point.y);

    }

    /**
     * 动态设置对话框的宽
     * @param rate
     */
    public void setWidth(float rate){
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        Point point = new Point();
        defaultDisplay.getSize(point);
        params.width = (int) (point.x * rate);

        dialogWindow.setAttributes(params);

        Logs.d("screen size : " + point.x + "*" + point.y);
    }

    /**
     * 动态设置对话框的宽和高
     * @param rateX
     * @param rateY
     */
    public void setSize(float rateX,float rateY){
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        Point point = new Point();
        defaultDisplay.getSize(point);

        // rateY scales the screen height and rateX scales the screen width, each independently of
        // the other.
        params.height = (int) (point.y * rateY);

        params.width = (int) (point.x * rateX);

        dialogWindow.setAttributes(params);

        Logs.d("screen size : " + point.x + "*" + point.y);


    }

    /**
     * 设置对话框的高宽，宽高比为1.2
     * 横屏时按屏幕高计算，竖屏时按屏幕宽计算
     * @param rate
     */
    public void setSquareSize(float rate ,boolean isLandScape){
        // Reading the display through the window service works with any context, unlike setHeight,
        // setWidth and setSize.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        Display defaultDisplay = windowManager.getDefaultDisplay();

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        Point point = new Point();
        defaultDisplay.getSize(point);
        // Landscape derives height from the screen height and width from height times 1.2; for
        // example a 1920x1080 screen at rate 0.5 gives height 540 and width 648. Portrait derives
        // width from the screen width and height from width divided by 1.2; a 1080x1920 screen at
        // rate 0.5 gives width 540 and height 450.
        if(isLandScape){
            params.height = (int) (point.y * rate);
            params.width = (int) (params.height*1.2);
        }else{
            params.width = (int) (point.x * rate);
            params.height = (int) (params.width/1.2);
        }

        dialogWindow.setAttributes(params);
    }

    /**
     * 设置对话框的高宽
     * 横屏时宽按屏幕高、高按屏幕宽计算
     * @param rateX
     * @param rateY
     * @param isLandScape 是否横屏
     */
    public void setSameSize(float rateX,float rateY ,boolean isLandScape){
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        Display defaultDisplay = windowManager.getDefaultDisplay();

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        Point point = new Point();
        defaultDisplay.getSize(point);

        // In landscape the axes are swapped: width comes from the screen height and height from
        // the screen width. For a 1920x1080 screen with both rates at 0.5, this gives width 540
        // and height 960.
        if(isLandScape){
            params.width = (int) (point.y * rateX);
            params.height = (int) (point.x * rateY);
        }else {
            params.width = (int) (point.x * rateX);
            params.height = (int) (point.y * rateY);
        }

        dialogWindow.setAttributes(params);


    }


    /**
     * True only when the configuration reports landscape. A square or undefined orientation counts
     * as not landscape.
     */
    public boolean isLandScape(){
        return mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        }

}
