/*
 * Ticking needs running set to true and a first message 1 sent by the caller, because this class
 * does neither. Each handled tick calls the listener and then schedules the next one.
 */
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks every interval ms with message 1 while running; each tick re-sends the next one.
 */
public final class TimerHandler extends Handler {
    /**
     * The field is volatile so that a stop from another thread is seen on the looper thread.
     */
    public volatile boolean running = false;
    public long interval = 5000;
    private final Listener listener;

    public TimerHandler(Looper looper, Listener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || !running) {
            return;
        }
        listener.onTimerTick();
        // running is checked again because the listener may have called stop during the tick.
        if (running) {
            sendEmptyMessageDelayed(1, interval);
        }
    }

    public void stop() {
        running = false;
        removeMessages(1);
    }

    public interface Listener {
        void onTimerTick();
    }
}
