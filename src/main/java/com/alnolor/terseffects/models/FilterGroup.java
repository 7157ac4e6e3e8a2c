/*
 * Groups a named list of Effect children with a visibility flag and a count. There is no
 * constructor, so every field starts null, zero or false until a setter runs. The children list is
 * held by reference as passed in.
 */
package com.alnolor.terseffects.models;

import java.util.List;

public class FilterGroup {
    private String nameGroup;
    private List<Effect> children;
    private int countVisible;
    private boolean visible;

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }

    public List<Effect> getChildren() {
        return children;
    }

    public void setChildren(List<Effect> children) {
        this.children = children;
    }


    /**
     * countVisible is stored on its own; nothing here recomputes it from children.
     */
    public int getCountVisible() {
        return countVisible;
    }

    public void setCountVisible(int countVisible) {
        this.countVisible = countVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
