/*
 * Listener for an Effect pick, a no-argument manager call, and a group id with name.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.Effect;

public interface FilterCallback {
    void filterCallback(Effect filter);

    void onFilterManager();

    void onGroupCallback(int groupId, String name);
}
