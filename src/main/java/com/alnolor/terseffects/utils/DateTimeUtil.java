package com.alnolor.terseffects.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day labels for saved photos, whose file names are {@code <System.currentTimeMillis()>.jpg}
 * (see {@link FileUtil#getPhotoName()}).
 */
public class DateTimeUtil {
    /**
     * The label for a file name that is not a time stamp.
     */
    public static final String DAY_OTHER = "Other";

    /**
     * Turns a file-name stem (milliseconds) into a day label such as "05 Mar 2024", the same for
     * every photo of that day; any other stem gives {@link #DAY_OTHER}.
     */
    public static String getDaySavePhoto(String stem) {
        try {
            // Any parseable long formats, even a negative one; only stems that are not a long fall
            // back.
            long millis = Long.parseLong(stem);
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
            // default locale and time zone set the text: stem 0 in UTC gives "01 Jan 1970".
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return DAY_OTHER;
        }
    }
}
