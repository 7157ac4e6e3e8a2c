package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;

import java.util.Collection;

/**
 * Stand-in for LitePal's executor of saveAllAsync: {@link #listen} saves on a background thread and
 * reports the result on the main thread, also when the save failed.
 */
public class SaveExecutor {
    private final Collection<? extends LitePalSupport> models;

    public SaveExecutor(Collection<? extends LitePalSupport> models) {
        this.models = models;
    }

    public void listen(SaveCallback callback) {
        new Thread(() -> {
            boolean success = LitePal.saveAll(models);
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(success));
        }).start();
    }
}
