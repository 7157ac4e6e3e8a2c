/*
 * Represents one gallery entry of one of three kinds: a bucket with an id, a single image with a
 * size, or a margin row marked by isRowMargin. The constructor chooses the kind. The id form sets
 * isBucket true, the size form sets it false, and the boolean form leaves name and path null.
 * images and isSelected start at 0 and false and change only through setters.
 */
package com.alnolor.terseffects.models;

public class Gallery {
    private String name;
    private String path;
    private String imageTaken;
    private int images;
    private int id;
    private boolean isBucket;
    private boolean isSelected;
    private long imageSize;
    private boolean isRowMargin;

    /**
     * Only isRowMargin is set; isBucket is false and every other field keeps its default.
     */
    public Gallery(boolean isRowMargin){
        this.isRowMargin = isRowMargin;
    }

    /**
     * Overload choice follows the last argument's type: new Gallery(n, p, t, 5) picks this int id
     * form, while new Gallery(n, p, t, 5L) picks the long size form.
     */
    public Gallery(String name, String path, String imageTaken, int id) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.isBucket = true;
    }

    /**
     * id stays 0 in this form, and imageSize carries the long value.
     */
    public Gallery(String name, String path, String imageTaken, long imageSize) {
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.imageSize = imageSize;
        this.isBucket = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageTaken() {
        return imageTaken;
    }

    public void setImageTaken(String imageTaken) {
        this.imageTaken = imageTaken;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBucket() {
        return isBucket;
    }

    public void setBucket(boolean bucket) {
        isBucket = bucket;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isRowMargin() {
        return isRowMargin;
    }

    public void setRowMargin(boolean rowMargin) {
        isRowMargin = rowMargin;
    }
}
