/*
 * Puts a draggable logo on the activity's decor view and opens a popup menu when it is tapped. The
 * constructor inflates the logo, attaches it and wires its listeners. onLogoTouch handles all of
 * the logo's touch events and shares the press point and grab offset between the down, move and up
 * events in fields. A tap reaches showPopMenu only through performClick. showPopMenu builds a new
 * popup on each tap and keeps the latest one in popMenu, so that removeAllWindow can dismiss it
 * before detaching the logo.
 */
package com.privalio.mbsdk.module_account.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

/**
 * The floating logo over the game activity, added to the activity's decor view so no overlay
 * permission is needed. Dragging moves it and it snaps to the nearer side; a tap opens the menu
 * with the account center and customer service entries of FBSDK.
 */
public class FloatView {

    public Activity activity;
    public ViewGroup decorView;
    public View floatView;
    public TextView logoView;
    public PopupWindow popMenu;
    /**
     * downRawX/Y hold the screen point of the last press. touchOffsetX/Y hold that point's
     * distance from the view's top-left corner.
     */
    public float downRawX, downRawY, touchOffsetX, touchOffsetY;

    public FloatView(Activity activity) {
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The view is inflated against decorView only so its layout params resolve; attachToRoot
        // is false because it is added explicitly below.
        floatView = LayoutInflater.from(activity).inflate(SDKInflaterUtils.getLayoutId(activity, "floating_lz_menu"), decorView, false);
        logoView = floatView.findViewById(SDKInflaterUtils.getId(activity, "txt_lz_channel_name"));
        logoView.setBackgroundResource(SDKInflaterUtils.getDrawableId(activity, "suspension_btn_logo"));
        logoView.setText("1");
        logoView.setTextColor(Color.TRANSPARENT);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true from onLogoTouch consumes every touch, so the click listener
                // fires only through the performClick call on ACTION_UP.
                return onLogoTouch(v, event);
            }
        });

        decorView.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        // Starts at the left edge, one fifth of the way down.
        floatView.setY(activity.getResources().getDisplayMetrics().heightPixels / 5f);
    }

    public final boolean onLogoTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Keeps the grabbed point under the finger while dragging. For example, with the
                // view at x=100 and a press at rawX=130, the offset is 30, so a move to rawX=400
                // sets x=370.
                touchOffsetX = downRawX - floatView.getX();
                touchOffsetY = downRawY - floatView.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                floatView.setX(event.getRawX() - touchOffsetX);
                floatView.setY(event.getRawY() - touchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                // Under 5 px on both axes counts as a tap, anything more as a drag that snaps to a side.
                if (Math.abs(event.getRawX() - downRawX) < 5 && Math.abs(event.getRawY() - downRawY) < 5) {
                    v.performClick();
                } else if (floatView.getX() + floatView.getWidth() / 2f < decorView.getWidth() / 2f) {
                    floatView.setX(0);
                } else {
                    floatView.setX(decorView.getWidth() - floatView.getWidth());
                }
                break;
        }
        return true;
    }

    public final void showPopMenu() {
        Logs.d("点击悬浮窗");
        View menuView = LayoutInflater.from(activity).inflate(SDKInflaterUtils.getLayoutId(activity, "privalio_sdk_pop_menu"), null);
        // As in PopMenuActivity, the red dot stays visible only while no phone number is stored.
        if (!TextUtils.isEmpty(SharedPrefs.getValue(activity, "shareprefs_phone", ""))) {
            menuView.findViewById(SDKInflaterUtils.getId(activity, "sdk_popmenu_account_reddot")).setVisibility(View.INVISIBLE);
        }
        // The popup is focusable and has a transparent background drawable, so a touch outside it
        // dismisses it.
        popMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popMenu.setOutsideTouchable(true);
        menuView.findViewById(SDKInflaterUtils.getId(activity, "sdk_popmenu_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                FBSDK.getInstance().personListen.onclickPerson();
            }
        });
        menuView.findViewById(SDKInflaterUtils.getId(activity, "sdk_popmenu_kefu")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                FBSDK.getInstance().kfListen.onclickKF();
            }
        });
        // The menu opens anchored below the logo.
        popMenu.showAsDropDown(logoView);
    }

    public void removeAllWindow() {
        // Only the popup currently held in popMenu is dismissed, and only if it is showing.
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
        }
        decorView.removeView(floatView);
    }
}
