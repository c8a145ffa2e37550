/*
 * Shows a draggable floating logo in a system overlay window; tapping it while docked opens
 * PopMenuActivity. onCreate inflates the layout, adds it through WindowManager at the left edge a
 * fifth of the way down, and then sets up the logo. The touch listener writes raw coordinates into
 * shared fields and calls updatePosition. A move of more than 5 px undocks the logo, a tap toggles
 * docking, and 3 s after the latest schedule snapRunnable pulls the logo to the nearer side edge.
 * All timing goes through one Handler: scheduleSnap, undock and dock share snapRunnable, and dock
 * posts restoreRunnable, which undocks again 3 s later.
 */
package com.privalio.mbsdk.module_account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.view.PopMenuActivity;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

public class SDKFloatService extends Service {

    public TextView logoView;
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams layoutParams = null;
    public final int sdkVersion = Build.VERSION.SDK_INT;
    public View floatView;

    /**
     * Set once in createWindow from the default display and the platform status-bar dimension.
     */
    public int screenWidth, screenHeight, statusBarHeight;
    public float downRawX, downRawY;
    public boolean isDocked;
    /**
     * Latest raw touch position with the status-bar height subtracted from y; the touch listener
     * and snapRunnable write it, and updatePosition reads it.
     */
    public float rawX, rawY;

    /**
     * Where the finger landed inside the view on ACTION_DOWN. Subtracting it keeps the window from
     * jumping so its corner sits under the finger; it is reset to 0 on ACTION_UP.
     */
    public float touchOffsetX, touchOffsetY;

    public Handler handler = new Handler();
    /**
     * Posted by dock; it undocks 3 s later, which in turn schedules another snap.
     */
    public Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            undock();
        }
    };

    public Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            // A position left of mid-screen snaps to x 0, with the logo moved left by half its
            // width so half of it is hidden. Otherwise rawX becomes the larger screen dimension,
            // for example 1920 on a 1080×1920 portrait screen, and the logo moves right by half
            // its width.
            if (Math.abs(rawX) < screenWidth / 2) {
                rawX = 0;
                logoView.setX(-(logoView.getWidth() / 2));
            } else {
                if (screenWidth > screenHeight) {
                    rawX = screenWidth;
                } else {
                    rawX = screenHeight;
                }
                logoView.setX(logoView.getWidth() / 2);
            }
            updatePosition();
            // Puts back the default logo background after the snap.
            logoView.setBackgroundResource(SDKInflaterUtils.getDrawableId(SDKFloatService.this, "suspension_btn_logo"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = LayoutInflater.from(this).inflate(SDKInflaterUtils.getLayoutId(this, "floating_lz_menu"), null);
        // floatView must be inflated first, because createWindow and initLogoView both return
        // early when it is null.
        createWindow();
        markUndocked();
        initLogoView();
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatView);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        startForeground(0, null);
        super.onStart(intent, startId);
    }

    public final void scheduleSnap() {
        // Removing first leaves only one pending snap, so it fires 3000 ms after the most recent
        // call.
        handler.removeCallbacks(snapRunnable);
        handler.postDelayed(snapRunnable, 3000L);
    }

    /**
     * 初始化LogoView
     */
    public final void initLogoView() {
        if (floatView == null) {
            Log.w("SDKFloatService", "fun#initView view is null");
            return;
        }
        logoView = floatView.findViewById(SDKInflaterUtils.getId(this, "txt_lz_channel_name"));
        logoView.setBackgroundResource(SDKInflaterUtils.getDrawableId(this, "suspension_btn_logo"));
        String channelName = "1";
        logoView.setText(channelName);
        // The text is painted transparent, so only the background drawable shows.
        logoView.setTextColor(Color.TRANSPARENT);
    }

    public final void updatePosition() {
        // status bar height ,in some device ,the status bar hide; in some device show all time
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            rawY += statusBarHeight;
        }

        try {
            // The window corner is the finger position minus the in-view offset. Example: a raw
            // touch at (500, 800) with a status bar of 60 and an offset of (20, 30) gives rawY
            // 740, x 480 and y 710.
            layoutParams.x = (int) (rawX - touchOffsetX);
            layoutParams.y = (int) (rawY - touchOffsetY);
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception ex) {
            // Failures such as the view not being attached are logged and do not propagate.
            Log.e("SDKFloatService", "fun # updateViewPosition " + ex);
        }
    }

    public final void markUndocked() {
        isDocked = false;
    }

    /**
     * 取消停靠，并在延时后重新贴边。
     */
    public final void undock() {
        isDocked = false;
        // The snap is re-armed for 3 s from now.
        handler.removeCallbacks(snapRunnable);
        handler.postDelayed(snapRunnable, 3000L);

        // 取消待执行的回退。
        if (handler != null && restoreRunnable != null) {
            // Cancelling a pending restore keeps dock's delayed callback from calling undock a
            // second time.
            handler.removeCallbacks(restoreRunnable);
        }
    }

    public final void dock() {
        isDocked = true;
        // Docking resets the background, starts the snap timer and sets a click listener on the
        // logo, replacing any earlier one.
        logoView.setBackgroundResource(SDKInflaterUtils.getDrawableId(this, "suspension_btn_logo"));
        scheduleSnap();

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("gw", " 点击悬浮窗 ");
                Intent intent = new Intent(SDKFloatService.this, PopMenuActivity.class);
                // NEW_TASK is required when an activity is started from a Service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        if (handler != null && restoreRunnable != null) {
            // The dock is undone after 3 s unless undock runs first and removes this callback.
            handler.postDelayed(restoreRunnable, 3000L);
        }
    }

    /**
     * 悬浮窗位置切换
     */
    public final void toggleDock() {
        if (isDocked) {
            undock();
        } else {
            dock();
        }
    }

    public final void createWindow() {
        if (floatView == null) {
            Log.w("SDKFloatService", "fun#createView view is null");
            return;
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The display size is read once here and is not refreshed if the screen rotates.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        statusBarHeight = getStatusBarHeight(this);

        layoutParams = new WindowManager.LayoutParams();
        // Android O and later use TYPE_APPLICATION_OVERLAY, 7.0 to 7.1 use TYPE_PHONE, and earlier
        // versions use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*
              android7.0不能使用     WindowManager.LayoutParams.TYPE_TOAST
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // when full-screen mode ,the flag FLAG_NOT_FOCUSABLE must be set or the float view
        // can't receive event,but it will make soft keyboard are not showed
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        // The window starts at the left edge, a fifth of the way down; on a 1920-pixel-high screen
        // that is y 384.
        layoutParams.y = screenHeight / 5;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;

        // 添加floatView
        windowManager.addView(floatView, layoutParams);

        statusBarHeight = getStatusBarHeight(this);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                // The status-bar height is subtracted so y is measured below the bar.
                rawY = event.getRawY() - statusBarHeight;

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Clears the half-width shift set by snapRunnable, so the logo shows in
                        // full while touched.
                        logoView.setX(0);
                        logoView.setY(0);
                        downRawX = rawX;
                        downRawY = rawY;
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag is a move of more than 5 px on either axis from the down point.
                        // It undocks the logo and re-arms the snap.
                        if (Math.abs(rawX - downRawX) > 5 || Math.abs(rawY - downRawY) > 5) {
                            undock();
                            scheduleSnap();
                        }
                        updatePosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap needs less than 5 px on both axes. A move of exactly 5 px on an
                        // axis counts as neither a tap here nor a drag above.
                        if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5) {
                            toggleDock();
                        }
                        updatePosition();
                        touchOffsetY = touchOffsetX = 0;
                        break;
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });

    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name in the "android" package and
        // returns it in pixels.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
