package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.function.IntSupplier;

/**
 * Stand-in for LitePal's executor of updateAllAsync: {@link #listen} runs the update on a background
 * thread and reports the changed row count on the main thread.
 */
public class UpdateOrDeleteExecutor {
    private final IntSupplier work;

    public UpdateOrDeleteExecutor(IntSupplier work) {
        this.work = work;
    }

    public void listen(UpdateOrDeleteCallback callback) {
        new Thread(() -> {
            int rows = work.getAsInt();
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(rows));
        }).start();
    }
}
