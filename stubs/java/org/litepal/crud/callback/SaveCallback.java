package org.litepal.crud.callback;

/**
 * Stand-in for LitePal's save callback: called on the main thread once an async save has ended.
 */
public interface SaveCallback {
    void onFinish(boolean success);
}
