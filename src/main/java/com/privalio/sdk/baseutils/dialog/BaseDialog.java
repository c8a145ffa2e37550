package com.privalio.sdk.baseutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A dialog holding the given view; a width or height of 0 leaves that side as the theme sets it. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int width, int height, View content, int themeResId) {
        super(context, themeResId);
        setContentView(content);
        Window window = getWindow();
        if (window != null && (width > 0 || height > 0)) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (width > 0) params.width = width;
            if (height > 0) params.height = height;
            window.setAttributes(params);
        }
    }
}
