/*
 * Landscape full-screen splash that shows each image in the assets splash folder in turn, then
 * opens the next screen. onCreate lists the folder and starts a Timer that ticks every 1500 ms.
 * Each tick moves to the UI thread and shows the next image. After the last image it cancels the
 * timer, starts the XSL.MAIN action in this package and finishes.
 */
package com.privalio.mbsdk.utils.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    public ImageView imageView;
    /**
     * Position of the next file to show; it is read and advanced only on the UI thread.
     */
    public int splashIndex = 0;
    public AssetManager assetManager;
    public String[] splashFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is added, hence this comes ahead of
        // addContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        imageView = new ImageView(this);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        imageView.setLayoutParams(lp);

        assetManager = this.getAssets();
        try {
            // The names come back relative to splash, which is why the tick prefixes each with
            // splash/.
            splashFiles = assetManager.list("splash");
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout ll = new LinearLayout(this);
        ll.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(ll, flp);
        ll.addView(imageView);

        //设置定时器,依次显示 splash 目录下的图片
        final Timer timer = new Timer();
        // A delay of 0 makes the first image show at once. With three files, images appear at 0,
        // 1.5 and 3 s, and the next screen starts at 4.5 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks arrive on a background thread, but views may only be changed on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (splashIndex < splashFiles.length) {
                            String file = "splash/" + splashFiles[splashIndex++];
                            try (InputStream is = assetManager.open(file)) {
                                imageView.setImageBitmap(BitmapFactory.decodeStream(is));
                                // FIT_XY stretches the bitmap to fill the whole view, ignoring its
                                // aspect ratio.
                                imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {

                            timer.cancel();//停止定时器
                            Intent intent = new Intent("XSL.MAIN");
                            intent.setPackage(getPackageName());
                            startActivity(intent);
                            // 关闭当前主activity
                            finish();
                        }

                    }
                });
            }
        }, 0, 1500);//每隔1.5秒执行一次

        // Immersive sticky mode needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
