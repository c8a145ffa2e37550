/*
 * Runs a 57-second countdown on a TextView: each tick disables it, greys its background and shows
 * the seconds left, and when time runs out it re-enables it with its normal color and label. The
 * timer is kept in a static field so cancelCountDownTime can stop it later.
 */
package com.privalio.mbsdk.module_account.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

public class TimeUtil {
    /**
     * Each call to startCountDownTime overwrites this reference, so cancelCountDownTime reaches
     * only the most recently started timer.
     */
    public static CountDownTimer countDownTimer;

    /**
     * 取消计时器
     */
    public static void cancelCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void startCountDownTime(final Context context, final TextView textView) {
        // Ticks come every 1000 ms and the label shows millisUntilFinished / 1000 with the
        // fraction dropped, so 56400 ms left shows as 56.
        countDownTimer = new CountDownTimer(57 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String countdownText = String.format(context.getString(SDKInflaterUtils.getStringId(context, "send_again")), millisUntilFinished / 1000);
                textView.setBackgroundColor(context.getResources().getColor(SDKInflaterUtils.getColorId(context,"game_sdk_phone_register_captcha_color_c5c5c5")));
                textView.setEnabled(false);

                textView.setText(countdownText);
            }

            @Override
            public void onFinish() {
                textView.setBackgroundColor(context.getResources().getColor(SDKInflaterUtils.getColorId(context,"game_sdk_text_color")));
                textView.setEnabled(true);
                textView.setText(context.getString(SDKInflaterUtils.getStringId(context, "get_chapt")));
            }
        }.start();
    }


}
