/*
 * Holds a named list of sticker path strings plus an icon resource id, and implements Parcelable
 * so instances can be passed through a Parcel. writeToParcel and the Parcel constructor must keep
 * the same order: name, then the path list, then the icon id. If that order differs, values are
 * read back into the wrong fields.
 */
package com.alnolor.terseffects.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerAcc implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name to rebuild instances; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<StickerAcc> CREATOR = new Creator<StickerAcc>() {
        @Override
        public StickerAcc createFromParcel(Parcel in) {
            return new StickerAcc(in);
        }

        @Override
        public StickerAcc[] newArray(int size) {
            return new StickerAcc[size];
        }
    };
    private String name;
    private List<String> pathStickers;
    private int idIcon;

    /**
     * Only name is set; pathStickers stays null and idIcon stays 0 until their setters run.
     */
    public StickerAcc(String name) {
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a list written as null comes back as null
     * from createStringArrayList.
     */
    protected StickerAcc(Parcel in) {
        name = in.readString();
        pathStickers = in.createStringArrayList();
        idIcon = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPathStickers() {
        return pathStickers;
    }

    public void setPathStickers(List<String> pathStickers) {
        this.pathStickers = pathStickers;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public void setIdIcon(int idIcon) {
        this.idIcon = idIcon;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content includes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(pathStickers);
        dest.writeInt(idIcon);
    }
}
