/*
 * Listener with three methods: an Effect pick, a group id with name, and a type with name.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.Effect;

public interface EffectCallback {
    void effectCallback(Effect effect);

    void onGroupCallback(int groupId, String groupName);

    void onTypeCallback(int type, String name);
}
