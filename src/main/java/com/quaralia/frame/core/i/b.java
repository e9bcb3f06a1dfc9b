/*
 * Runs a subclass's a() on a new background thread. When a() returns non-null, the result and the
 * task id go to the callback on the main thread. A null result means failure and produces no
 * callback at all. Each call to start spawns a fresh thread, so calling it twice runs a() twice.
 */
package com.quaralia.frame.core.i;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：a() 在后台线程运行，结果在主线程交给 refresh
 */
public abstract class b {
    public interface a {
        void refresh(int taskId, Object bean);
    }

    private final int taskId;
    private final a callback;

    public b(int taskId, a callback) {
        this.taskId = taskId;
        this.callback = callback;
    }

    /**
     * @return 结果，null 表示失败，不回调
     */
    protected abstract Object a();

    public void start() {
        // The handler is bound to the main looper, so start may be called from any thread and
        // refresh still runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object bean = a();
                if (bean != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.refresh(taskId, bean);
                        }
                    });
                }
            }
        }).start();
    }
}
