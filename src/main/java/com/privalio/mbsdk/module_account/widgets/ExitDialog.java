/*
 * Exit panel that subclasses complete by supplying exit(). onCreate first sizes the window with
 * setSquareSize at 0.7 of the screen side that suits the orientation, then inflates the layout,
 * finds the controls and wires them. Only the quit button calls exit(). The close icon, the keep
 * button, the back key and a touch outside the dialog all just dismiss it. The size is computed
 * again on every window focus change, so an orientation change is picked up when focus next
 * changes.
 */
package com.privalio.mbsdk.module_account.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

/**
 * class introduce: 退出面板    *
 */

public abstract class ExitDialog extends BaseAlertDialog {
    public TextView mQuitBtn,keep;
    public ImageView close;

    public ExitDialog(Context context) {
        // The style is looked up by name and is the same one CertExitDialog uses.
        super(context, SDKInflaterUtils.getStyleId(context,"privalio_game_sdk_exit_dialog"));
        this.mContext = context;
    }

    private void init() {
        // A touch outside cancels the dialog, and the cancel listener below turns that into a
        // dismissal.
        setCanceledOnTouchOutside(true);

        super.setContentView(SDKInflaterUtils.getLayoutId(mContext,"privalio_game_sdk_exit_dialog"));
        View view =  getWindow().getDecorView();
        close = view.findViewById(SDKInflaterUtils.getId(mContext,"close_exit__iv")) ;
        mQuitBtn = view.findViewById(SDKInflaterUtils.getId(mContext,"tv_exit_quit"));
        keep =view.findViewById(SDKInflaterUtils.getId(mContext,"tv_exit_keep"));
    }

    private void initData() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mQuitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                exit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizing only changes the window attributes, so it can happen before the content is set.
        setSquareSize(0.7f,isLandScape());

        init();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Recomputing here applies the current orientation. For example, after a rotation to
        // landscape the height becomes 0.7 of the screen height and the width 1.2 times that.
        setSquareSize(0.7f,isLandScape());
    }



    /**
     * Called only from the quit button, after the dialog has been dismissed.
     */
    public abstract void exit();




}
