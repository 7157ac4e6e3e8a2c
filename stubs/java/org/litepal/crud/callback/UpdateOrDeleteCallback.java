package org.litepal.crud.callback;

/**
 * Stand-in for LitePal's update callback: called on the main thread with the number of rows changed.
 */
public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
