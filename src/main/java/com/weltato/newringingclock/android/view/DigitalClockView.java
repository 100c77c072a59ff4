package com.weltato.newringingclock.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;
import android.widget.TextView;

import com.weltato.newringingclock.android.widgets.digital.LampClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * TextView showing the current time, redrawn on each uptime second boundary while attached; every
 * tick also refreshes the lamp widget.
 */
public class DigitalClockView extends TextView {
    @SuppressWarnings("CanBeFinal")
    Calendar calendar;
    @SuppressWarnings("CanBeFinal")
    String timeFormat;
    private SettingsObserver observer;
    Handler handler;
    Runnable ticker;
    boolean detached = false;

    @Override
    public CharSequence getAccessibilityClassName() {
        return DigitalClock.class.getName();
    }

    public DigitalClockView(Context context) {
        super(context);
        init();
    }

    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeps a calendar that was already assigned and only creates one if the field is still
        // null.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        observer = new SettingsObserver(this);

        updateTimeFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before the first tick, so a view attached again after a detach keeps ticking.
        this.detached = false;
        super.onAttachedToWindow();

        // Watches all of Settings.System, descendants included, while attached, so a 12/24-hour
        // change can reach updateTimeFormat; a change made while detached is read here.
        getContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, observer);
        updateTimeFormat();

        handler = new Handler();

        /**
         * requests a tick on the next hard-second boundary
         */
        ticker = new Runnable() {
            public void run() {
                if (detached) {
                    return;
                }

                calendar.setTimeInMillis(System.currentTimeMillis());

                setText(DateFormat.format(timeFormat, calendar));
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime, e.g. now 12345 gives next 13000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);

                LampClock.refreshDigits(getContext());
            }
        };
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
        // The queued tick is removed, so an attach before it is due starts the only loop; the flag
        // also stops any tick that still runs from posting again.
        handler.removeCallbacks(ticker);
        detached = true;
    }

    /**
     * Pulls 12/24 mode from system settings
     */
    final void updateTimeFormat() {
        timeFormat = ((SimpleDateFormat) DateFormat.getTimeFormat(getContext())).toPattern();
    }
}
