/*
 * Turns press-and-hold into repeated clicks. ACTION_DOWN marks the view pressed, clicks once and
 * schedules repeatRunnable after initialDelay; the runnable then reposts itself every interval and
 * clicks while the view stays enabled. ACTION_UP or ACTION_CANCEL removes the pending runnable and
 * clears the pressed state. Example with 150 and 150: a 500 ms hold clicks at 0, 150, 300 and 450
 * ms, four times in all.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the listener.
     */
    private Handler handler = new Handler();
    private int initialDelay;
    private final int interval;
    private View touchedView;
    private final View.OnClickListener listener;

    private Runnable repeatRunnable = new Runnable() {
        public void run() {
            // Stops repeating if the view is disabled mid-press. touchedView becomes null, and a
            // later UP or CANCEL finds nothing left to release.
            if (touchedView.isEnabled()) {
                handler.postDelayed(this, interval);
                listener.onClick(touchedView);
            } else {
                handler.removeCallbacks(repeatRunnable);
                touchedView.setPressed(false);
                touchedView = null;
            }
        }
    };
    RepeatTouchListener(int delay, int interval, View.OnClickListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null runnable");
        } else if (delay < 0 || interval < 0) {
            throw new IllegalArgumentException("negative interval");
        }
        this.initialDelay = delay;
        this.interval = interval;
        this.listener = listener;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(repeatRunnable);
                if (touchedView != null) {
                    touchedView.setPressed(false);
                }
                touchedView = null;
                return true;
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                touchedView = view;
                touchedView.setPressed(true);
                listener.onClick(view);
                return true;
            default:
                // Returning false leaves moves and other actions to the view's default handling.
                return false;
        }
    }
}
