/*
 * Builds a new list of five share targets on each call, each with a label, an optional package
 * name and a drawable icon.
 */
package com.alnolor.terseffects.dataManager;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.AppShare;

import java.util.ArrayList;
import java.util.List;

public class AppShareManager {
    public static List<AppShare> getAppsShare(){
        List<AppShare> arrayList = new ArrayList<>();
        AppShare whatsAppShare = new AppShare("Whatsapp", "com.whatsapp", R.drawable.whatsapp);
        AppShare instagramShare = new AppShare("Instagram", "com.instagram.android", R.drawable.insta);
        AppShare faceShare = new AppShare("Facebook", "com.facebook.katana",R.drawable.fb);
        // The More entry passes a null package and the Wallpaper entry uses a two-argument
        // constructor with no package, so consumers must not assume a package name is present.
        AppShare moreShare = new AppShare("More", null, R.drawable.more);
        AppShare wallpaperShare = new AppShare("Wallpaper",R.drawable.set_as);

        // Insertion order sets the list order, so the second declared entry ends up third.
        arrayList.add(whatsAppShare);
        arrayList.add(faceShare);
        arrayList.add(instagramShare);
        arrayList.add(moreShare);
        arrayList.add(wallpaperShare);

        return arrayList;
    }
}
