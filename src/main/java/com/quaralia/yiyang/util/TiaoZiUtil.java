/*
 * Shows a string one character at a time in tv, while showing the whole string in tvAll, by
 * posting one delayed main-thread update per character. Example: "ab" with interval 500 shows "a"
 * at 0 and "b" at 500 ms. stopThread cancels every update still pending on this handler, and
 * stopTv also clears both views.
 */
package com.quaralia.yiyang.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** 提词器: the code one character per interval in tv, whole in tvAll; startTv may run off the main thread. */
public class TiaoZiUtil {
    private final TextView tv, tvAll;
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TiaoZiUtil(TextView tv, TextView tvAll, int interval) {
        this.tv = tv;
        this.tvAll = tvAll;
        this.interval = interval;
    }

    public void startTv(final String code) {
        // Cancels updates left from an earlier run so that two runs do not interleave.
        stopThread();
        for (int k = 0; k < code.length(); k++) {
            final String c = code.substring(k, k + 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setText(c);
                    tvAll.setText(code);
                }
            }, (long) k * interval);
        }
    }

    public void stopThread() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stopTv() {
        stopThread();
        // setText runs on the calling thread, so unlike startTv, stopTv must be called on the main
        // thread.
        tv.setText("");
        tvAll.setText("");
    }
}
