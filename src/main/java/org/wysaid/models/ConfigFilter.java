/*
 * Plain mutable holder that pairs a filter key with its config string, plus an optional group
 * name, resource id and selection flag, all exposed through getters and setters.
 */
package org.wysaid.models;

public class ConfigFilter {

    private String nameGroup;
    private String key;
    private String config;
    private int idResource;
    private boolean select;

    /**
     * Leaves nameGroup null, idResource zero and select false, so filters built here start out
     * unselected.
     */
    public ConfigFilter(String key, String config) {
        this.key = key;
        this.config = config;
    }

    /**
     * Unlike the two-argument constructor, this one marks the filter as selected from the start.
     */
    public ConfigFilter(String nameGroup, String key, String config, int idResource) {
        this.nameGroup = nameGroup;
        this.key = key;
        this.config = config;
        this.idResource = idResource;
        this.select = true;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIdResource() {
        return idResource;
    }

    public void setIdResource(int idResource) {
        this.idResource = idResource;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
