/*
 * Single-method listener receiving a ConfigFilter from the org.wysaid models package.
 */
package com.alnolor.terseffects.interfaces;

import org.wysaid.models.ConfigFilter;

public interface ConfigCallback {
    void onChooseMapConfig(ConfigFilter configFilter);
}
