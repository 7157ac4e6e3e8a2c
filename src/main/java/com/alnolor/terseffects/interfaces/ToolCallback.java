/*
 * Single-method listener receiving an int type, a title and a BaseComponent for a chosen tool.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.base.BaseComponent;

public interface ToolCallback {
    void chooseTool(int type, String title, BaseComponent component);
}
