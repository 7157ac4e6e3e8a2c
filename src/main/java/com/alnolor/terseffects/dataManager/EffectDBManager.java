/*
 * Wraps LitePal calls on the Effect table behind a lazily created singleton. Every public method
 * is synchronized on the instance, but the async variants hold that lock only while queuing the
 * work, and their callbacks run later. Queries go through LitePal model lookups or raw SQL, while
 * updates write ContentValues keyed by column name.
 */
package com.alnolor.terseffects.dataManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alnolor.terseffects.models.Effect;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class EffectDBManager {

    private static volatile EffectDBManager instance;
    private static final String TAG = EffectDBManager.class.getName();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static EffectDBManager getInstance() {
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Signals that an async save has finished; it carries no success flag.
     */
    public interface EffectDBCallback{
        public void saveDone();
    }

    /**
     * Saves the list asynchronously; saveDone is called whether or not the save succeeded, and the
     * outcome is only logged, so the callback must be non-null.
     */
    public synchronized void insertAllData(List<Effect> listFl, EffectDBCallback effectDBCallback){
        LitePal.saveAllAsync(listFl).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                Log.e(TAG, "insertData: "+success );
                effectDBCallback.saveDone();
            }
        });
    }

    public synchronized void deleteAllEffect(){
        LitePal.deleteAll(Effect.class);
    }

    public synchronized List<Effect> getAllEffectFilter() {
        return LitePal.findAll(Effect.class);
    }

    /**
     * Returns the distinct non-empty group names with NONE always at index 0; an empty table or a
     * null cursor yields just a list holding NONE.
     */
    public synchronized List<String> getFiltersGroup() {
        Cursor cursor = LitePal.findBySQL("SELECT DISTINCT groupName from effect");
        List<String> result = new ArrayList<>();
        result.add("NONE");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Null and empty names are skipped, so groupless effects add no entry.
                    if (cursor.getString(0) != null && cursor.getString(0).length() > 0){
                        result.add(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }
            }
            // Closed inside the null check, after reading, so the cursor is released on every
            // non-null path.
            cursor.close();
        }
        return result;
    }

    /**
     * The boolean is passed as the string 1 or 0 because where arguments are strings.
     */
    public synchronized List<Effect> getEffectFilter(boolean visible) {
        return LitePal
                .where("visible = ?", visible ? "1" : "0")
                .find(Effect.class);
    }

    public synchronized void saveAllEffect(List<Effect> _list) {
        LitePal.saveAll(_list);
    }

    public synchronized void saveAllEffect(List<Effect> _list, EffectDBCallback effectDBCallback) {
        LitePal.saveAllAsync(_list).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                effectDBCallback.saveDone();
            }
        });
    }

    public synchronized int countAllEffect() {
        return LitePal.count(Effect.class);
    }

    public synchronized int countEffectFilter(String groupName) {
        return LitePal.where("groupname = ?", groupName).count(Effect.class);
    }

    /**
     * Clears the lock flag on every row of the group asynchronously; the row count is only logged,
     * so callers get no completion signal.
     */
    public synchronized void updateEffectUnlock(String groupName) {
        ContentValues values = new ContentValues();
        values.put("lock",false);
        LitePal.updateAllAsync(Effect.class, values, "groupname = ? ", groupName).listen(i -> {
            Log.e(TAG, "updateEffectUnlock: "+i );
        });
    }

    public synchronized void updateVisibleFilterByGroup(boolean visible, String groupName) {
        ContentValues values = new ContentValues();
        values.put("visible",visible);
        LitePal.updateAllAsync(Effect.class, values, "groupName = ? ", groupName).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                Log.e(TAG, "updateVisibleFilter: "+rowsAffected );
            }
        });
    }

    /**
     * Unlike the group version, this takes visible as a String and updates a single row by id
     * synchronously.
     */
    public synchronized void updateVisibleFilter(String visible, Effect effect) {
        ContentValues values = new ContentValues();
        values.put("visible",visible);
        LitePal.update(Effect.class,values,effect.getId());
    }

}
