/*
 * Describes one editing tool: a key, a display name, an icon resource id, and optionally a
 * BaseComponent with a newLayout flag. The three-argument constructor leaves the component null
 * and newLayout false. The four-argument one sets the component with newLayout false. The
 * five-argument one sets both explicitly.
 */
package com.alnolor.terseffects.models;

import com.alnolor.terseffects.base.BaseComponent;

public class ToolEdit {
    private String key;
    private String name;
    private int idIcon;
    private boolean newLayout;
    private BaseComponent component;

    /**
     * component stays null here, so callers must handle a tool with no component.
     */
    public ToolEdit(String key, String name, int idIcon) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
    }

    public ToolEdit(String key, String name, int idIcon, BaseComponent component) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.newLayout = false;
        this.component = component;
    }

    /**
     * newLayout sits second so this signature, (String, boolean, String, int, BaseComponent),
     * stays distinct from the four-argument one.
     */
    public ToolEdit(String key, boolean newLayout, String name, int idIcon, BaseComponent component) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.newLayout = newLayout;
        this.component = component;
    }


    /**
     * geter, seter
     */

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public void setIdIcon(int idIcon) {
        this.idIcon = idIcon;
    }

    public boolean isNewLayout() {
        return newLayout;
    }

    public void setNewLayout(boolean newLayout) {
        this.newLayout = newLayout;
    }

    public BaseComponent getComponent() {
        return component;
    }

    public void setComponent(BaseComponent component) {
        this.component = component;
    }
}
