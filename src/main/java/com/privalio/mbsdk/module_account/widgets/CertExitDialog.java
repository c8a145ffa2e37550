/*
 * A dialog that cannot be closed by touching outside it, with a quit button and a keep button.
 * Subclasses supply exit() and keep(). onCreate inflates the layout by resource name, finds the
 * two buttons, and then wires them, so the views exist before listeners are attached. Each button
 * dismisses the dialog and then calls its matching abstract action.
 */
package com.privalio.mbsdk.module_account.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

/**
 * class introduce: 实名限制退出Dialog  *
 */

public abstract class CertExitDialog extends BaseAlertDialog{
    public TextView mQuit,keep;

    public CertExitDialog(Context context) {
        // The window style is looked up by name, so the resources must define it.
        super(context, SDKInflaterUtils.getStyleId(context,"privalio_game_sdk_exit_dialog"));
        this.mContext = context;
    }

    private void init() {
        setCanceledOnTouchOutside(false);

        // The content must be set before the decor view is searched, because the buttons live in
        // this layout.
        super.setContentView(SDKInflaterUtils.getLayoutId(mContext,"privalio_game_sdk_certexit_dialog"));
        View view =  getWindow().getDecorView();

        mQuit = view.findViewById(SDKInflaterUtils.getId(mContext,"tv_certexit_quit"));
        keep =view.findViewById(SDKInflaterUtils.getId(mContext,"tv_certexit_keep"));
    }

    private void initData() {
        // A cancel does nothing beyond the default dismissal.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        mQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass's exit() runs.
                dismiss();
                exit();
            }
        });

        keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass's keep() runs.
                dismiss();
                keep();
            }
        });
    }

    /**
     * Back only dismisses the dialog and calls neither exit() nor keep(). The default back
     * behaviour would cancel the dialog instead.
     */
    @Override
    public void onBackPressed() {
        dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus );
    }

    /**
     * Called after the quit button has dismissed the dialog.
     */
    public abstract void exit();

    /**
     * Called after the keep button has dismissed the dialog.
     */
    public abstract void keep();



}
