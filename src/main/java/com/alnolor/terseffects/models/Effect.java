/*
 * Stores one effect or effect group as a LitePal-backed record, since it extends LitePalSupport.
 * It holds a group name, a name, a file path, a thumbnail path, a directory, a type and subtype, a
 * process value and display flags. Each constructor fills only its own subset of fields and leaves
 * the rest null, zero or false. The four-argument form always fixes type to "add". Besides the
 * thumbnail path string, bitmapThumbnail can hold an already loaded Bitmap in memory.
 */
package com.alnolor.terseffects.models;

import android.graphics.Bitmap;

import org.litepal.crud.LitePalSupport;

public class Effect extends LitePalSupport {
    /**
     * LitePal treats a field named id as the record's key and fills it in when the record is
     * saved.
     */
    private long id;
    private String groupName;
    private String name;
    private String path;
    private String dir;
    private boolean selected;
    private String type;
    private int process;
    private String filter;
    private Bitmap bitmapThumbnail;
    private String typeSubtract;
    private boolean visible;
    private boolean setting;
    private String pathThumbnail;

    /**
     * LitePal needs a no-argument constructor to build instances when it reads rows back.
     */
    public Effect() {

    }

    /**
     * Custom data for Effect Name
     */
    public Effect(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Custom data for dir effect
     */
    public Effect(String groupName, String dir, String type) {
        this.groupName = groupName;
        this.dir = dir;
        this.type = type;
    }

    /**
     * Custom data for dir effect
     */
    public Effect(String groupName, String dir, String type, String typeSubtract) {
        this.groupName = groupName;
        this.dir = dir;
        this.type = type;
        this.typeSubtract = typeSubtract;
    }

    /**
     * type is forced to "add" here; groupName, dir and typeSubtract stay null.
     */
    public Effect(String name, String path, String pathThumbnail, int process) {
        this.name = name;
        this.path = path;
        this.pathThumbnail = pathThumbnail;
        this.type = "add";
        this.process = process;
    }

    /**
     * Sets every descriptive field except dir, which stays null.
     */
    public Effect(String type, String groupName, String name, String path, String pathThumbnail, int process, String typeSubtract) {
        this.type = type;
        this.groupName = groupName;
        this.name = name;
        this.path = path;
        this.pathThumbnail = pathThumbnail;
        this.process = process;
        this.typeSubtract = typeSubtract;
    }

    /**
     * geter, seter
     */

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapThumbnail() {
        return bitmapThumbnail;
    }

    public void setBitmapThumbnail(Bitmap bitmapThumbnail) {
        this.bitmapThumbnail = bitmapThumbnail;
    }

    /**
     * dir has a getter but no setter, so only the three- and four-argument dir constructors can
     * give it a value.
     */
    public String getDir() {
        return dir;
    }

    public String getTypeSubtract() {
        return typeSubtract;
    }

    public void setTypeSubtract(String typeSubtract) {
        this.typeSubtract = typeSubtract;
    }


    /**
     * visible and setting start false under every constructor and change only through their
     * setters.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSetting() {
        return setting;
    }

    public void setSetting(boolean setting) {
        this.setting = setting;
    }

    public String getPathThumbnail() {
        return pathThumbnail;
    }

    public void setPathThumbnail(String pathThumbnail) {
        this.pathThumbnail = pathThumbnail;
    }
}
