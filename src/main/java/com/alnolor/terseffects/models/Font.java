package com.alnolor.terseffects.models;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text font: its display name, its file under assets/fonts and the loaded Typeface. Only the
 * two names are parcelled; a Font read back from a Parcel has a null typeface.
 */
public class Font implements Parcelable {
    public static final Creator<Font> CREATOR = new Creator<Font>() {
        @Override
        public Font createFromParcel(Parcel in) {
            return new Font(in);
        }

        @Override
        public Font[] newArray(int size) {
            return new Font[size];
        }
    };
    private String name;
    private String nameFile;
    /**
     * Not parcelled. After unparcelling, the typeface must be loaded again from nameFile.
     */
    private Typeface typeface;

    public Font() {
    }

    protected Font(Parcel in) {
        // Read order must match writeToParcel: name first, then nameFile.
        name = in.readString();
        nameFile = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFile() {
        return nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read, in the same place, by the Parcel constructor.
        dest.writeString(name);
        dest.writeString(nameFile);
    }
}
