/*
 * Process-wide holder of two popup windows shown over an activity: a centred loading popup with a
 * message, and a full-screen message popup anchored to the top with an optional button.
 * getInstance lazily creates the single instance using double-checked locking on a volatile field.
 * Every show and dismiss method posts its work to the activity's UI thread, so it can be called
 * from any thread. The popups live in window and windowLoading. A show is skipped while the
 * matching popup is still showing, and a dismiss acts on whichever popup was created last.
 */
package com.privalio.mbsdk.module_account.widgets;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.notchtools.NotchTools;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * class introduce: 推送弹窗  *
 */

public class PushMsgView implements NotProguard {
    public final String TAG = PushMsgView.class.getSimpleName();
    /**
     * volatile makes a thread that sees a non-null value outside the lock also see the fully
     * constructed object.
     */
    public static volatile PushMsgView INSTANCE = null;
    public PopupWindow window;
    public PopupWindow windowLoading;

    public static PushMsgView getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (PushMsgView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PushMsgView();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Does nothing when no message popup exists or it is already hidden. The activity only
     * supplies the UI thread for the work.
     */
    public void dismiss(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (window != null) {
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                }
            }
        });
    }

    public void dismissLoading(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (windowLoading != null) {
                    if (windowLoading.isShowing()) {
                        windowLoading.dismiss();
                    }
                }
            }
        });
    }

    public void loadingShow(Activity activity, String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a loading popup is showing, a new message is dropped rather than replacing
                // the text already on screen.
                if (windowLoading != null) {
                    if (windowLoading.isShowing()) {
                        return;
                    }
                }
                LayoutInflater mInflater = LayoutInflater.from(activity);
                // The layout is inflated without a parent, and the popup size is then set to wrap
                // its content.
                View mView = mInflater.inflate(SDKInflaterUtils.getLayoutId(activity, "layout_push_loding"),
                        null, false);
                TextView titleTv = mView.findViewById(SDKInflaterUtils.getId(activity, "login_tv_title"));
                titleTv.setText(msg);
                // Replaces the stored reference. An earlier popup that is no longer showing is
                // simply let go.
                windowLoading = new PopupWindow(mView);
                windowLoading.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                windowLoading.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                windowLoading.setOutsideTouchable(false);
                windowLoading.setTouchable(true);
                windowLoading.showAtLocation(mView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * A btnStat of 0 hides the button, and any other value shows it. The listener is attached in
     * both cases.
     */
    public void show(Activity activity, final String msg, final int btnStat, final View.OnClickListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a message popup is showing, a new call is ignored, so the first message
                // stays until dismiss is called.
                if (window != null) {
                    if (window.isShowing()) {
                        return;
                    }
                }
                LayoutInflater mInflater = LayoutInflater.from(activity);
                View mView = mInflater.inflate(SDKInflaterUtils.getLayoutId(activity, "layout_push_toast"), null, false);
                Button btnPushContent = mView.findViewById(SDKInflaterUtils.getId(activity, "btn_push_content"));
                TextView tv_content = mView.findViewById(SDKInflaterUtils.getId(activity, "tv_content"));
                LinearLayout llPushView = mView.findViewById(SDKInflaterUtils.getId(activity, "ll_push_view"));
                tv_content.setText(msg);
                if (btnStat == 0) {
                    btnPushContent.setVisibility(View.GONE);
                } else {
                    btnPushContent.setVisibility(View.VISIBLE);
                }
                btnPushContent.setOnClickListener(listener);
                // In portrait the content is pushed down by the notch height so it sits below the
                // cutout. The cast requires ll_push_view's parent in the layout to be a
                // RelativeLayout.
                if (NotchTools.getFullScreenTools().isPortrait(activity)) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) llPushView
                            .getLayoutParams();//取控件当前的布局参数
                    try {
                        // 竖屏时下移刘海高度
                        linearParams.setMargins(0, NotchTools.getFullScreenTools().getNotchHeight(activity), 0,
                                0);
                        llPushView.setLayoutParams(linearParams);//使设置好的布局参数应用到控件
                    } catch (Exception ex) {
                        // If the margin cannot be applied, the error is logged and the popup is
                        // still shown with its layout's own margins.
                        Log.e("===>", ex.getMessage());
                    }
                }
                window = new PopupWindow(mView);
                // The popup fills the screen, does not close on outside touches, and still accepts
                // touches on its own content.
                window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                window.setOutsideTouchable(false);
                window.setTouchable(true);
                // The enter and exit animation style is looked up by name, so the resources must
                // define "popupAnimation".
                window.setAnimationStyle(SDKInflaterUtils.getStyleId(activity, "popupAnimation"));
                window.showAtLocation(mView, Gravity.TOP, 0, 0);
            }
        });
    }

}
