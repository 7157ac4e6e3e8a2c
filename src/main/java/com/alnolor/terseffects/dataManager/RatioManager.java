/*
 * Builds the crop-ratio presets, each a CropRatio with a name, an X:Y pair and usually an icon. It
 * reads the current display metrics first so that one preset can match the screen's own
 * proportions. Entries are appended in a fixed order, and a new list is built on every call.
 */
package com.alnolor.terseffects.dataManager;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.CropRatio;

import java.util.ArrayList;
import java.util.List;

public class RatioManager {

    public static List<CropRatio> getCropRatios(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place, so it must run before the wallpaper entry
        // reads widthPixels and heightPixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        List<CropRatio> cropRatios = new ArrayList<>();

        CropRatio free = new CropRatio();
        free.setName("Free");
        // Only this entry sets free to true, yet it still carries a 1:1 pair.
        free.setFree(true);
        free.setRatioX(1);
        free.setRatioY(1);
        free.setIdDrawable(R.drawable.ic_crop_free);
        cropRatios.add(free);

        CropRatio instagramSquare = new CropRatio();
        instagramSquare.setName("Ins 1:1");
        instagramSquare.setRatioX(1);
        instagramSquare.setRatioY(1);
        instagramSquare.setIdDrawable(R.drawable.ic_instagram);
        cropRatios.add(instagramSquare);

        CropRatio instagramPortrait = new CropRatio();
        instagramPortrait.setName("Ins 4:5");
        instagramPortrait.setRatioX(4);
        instagramPortrait.setRatioY(5);
        instagramPortrait.setIdDrawable(R.drawable.ic_instagram);
        cropRatios.add(instagramPortrait);


        // Several presets share the names Post and Cover, and only the icon tells them apart, so
        // names are not unique keys.
        CropRatio facebookPost = new CropRatio();
        facebookPost.setName("Post");
        // Pairs are stored unreduced; 108:74 has the same proportion as 54:37, about 1.46 units
        // wide per unit high.
        facebookPost.setRatioX(108);
        facebookPost.setRatioY(74);
        facebookPost.setIdDrawable(R.drawable.ic_facebook);
        cropRatios.add(facebookPost);

        CropRatio facebookCover = new CropRatio();
        facebookCover.setName("Cover");
        facebookCover.setRatioX(108);
        facebookCover.setRatioY(48);
        facebookCover.setIdDrawable(R.drawable.ic_facebook);
        cropRatios.add(facebookCover);

        CropRatio pintPost = new CropRatio();
        pintPost.setName("Post");
        pintPost.setRatioX(91);
        pintPost.setRatioY(100);
        pintPost.setIdDrawable(R.drawable.ic_pinterest);
        cropRatios.add(pintPost);

        CropRatio youtube = new CropRatio();
        youtube.setName("Cover");
        youtube.setRatioX(134);
        youtube.setRatioY(75);
        youtube.setIdDrawable(R.drawable.ic_youtube);
        cropRatios.add(youtube);

        CropRatio twitter = new CropRatio();
        twitter.setName("Post");
        twitter.setRatioX(103);
        twitter.setRatioY(63);
        twitter.setIdDrawable(R.drawable.ic_twitter);
        cropRatios.add(twitter);

        CropRatio twitter_header = new CropRatio();
        twitter_header.setName("Header");
        twitter_header.setRatioX(105);
        twitter_header.setRatioY(54);
        twitter_header.setIdDrawable(R.drawable.ic_twitter);
        cropRatios.add(twitter_header);

        // Uses the display's pixel size at call time, so a 1080 by 2400 screen gives 1080:2400,
        // the same proportion as 9:20.
        CropRatio wp = new CropRatio();
        wp.setName("wallpaper");
        wp.setRatioX(metrics.widthPixels);
        wp.setRatioY(metrics.heightPixels);
        wp.setIdDrawable(R.drawable.ic_phone);
        cropRatios.add(wp);

        // From here on no icon is set, so these entries keep whatever idDrawable a new CropRatio
        // has by default.
        CropRatio A4 = new CropRatio();
        A4.setName("A4");
        A4.setRatioX(91);
        A4.setRatioY(107);
        cropRatios.add(A4);

        CropRatio A5 = new CropRatio();
        A5.setName("A5");
        A5.setRatioX(67);
        A5.setRatioY(81);
        cropRatios.add(A5);

        // Each generic name spells its own X:Y pair, and most generic ratios also appear in
        // swapped form, such as 3:4 and 4:3.
        CropRatio r1 = new CropRatio();
        r1.setName("5:4");
        r1.setRatioX(5);
        r1.setRatioY(4);
        cropRatios.add(r1);

        CropRatio r2 = new CropRatio();
        r2.setName("3:4");
        r2.setRatioX(3);
        r2.setRatioY(4);
        cropRatios.add(r2);

        CropRatio r3 = new CropRatio();
        r3.setName("4:3");
        r3.setRatioX(4);
        r3.setRatioY(3);
        cropRatios.add(r3);

        CropRatio r4 = new CropRatio();
        r4.setName("3:2");
        r4.setRatioX(3);
        r4.setRatioY(2);
        cropRatios.add(r4);

        CropRatio r5 = new CropRatio();
        r5.setName("2:3");
        r5.setRatioX(2);
        r5.setRatioY(3);
        cropRatios.add(r5);

        CropRatio r6 = new CropRatio();
        r6.setName("9:16");
        r6.setRatioX(9);
        r6.setRatioY(16);
        cropRatios.add(r6);

        CropRatio r7 = new CropRatio();
        r7.setName("16:9");
        r7.setRatioX(16);
        r7.setRatioY(9);
        cropRatios.add(r7);

        CropRatio r8 = new CropRatio();
        // 1:2 has no swapped 2:1 counterpart in this list.
        r8.setName("1:2");
        r8.setRatioX(1);
        r8.setRatioY(2);
        cropRatios.add(r8);


        return cropRatios;

    }

}
