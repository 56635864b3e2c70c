package com.welmerix.mobil.component.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onOneShotClick and ignores further clicks within the given milliseconds of
 * the last one passed on.
 */
public abstract class OneShotClickListener implements View.OnClickListener {
    private final long interval;
    private long lastClickTime = -1;

    public OneShotClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onOneShotClick(v);
    }

    public abstract void onOneShotClick(View v);
}
