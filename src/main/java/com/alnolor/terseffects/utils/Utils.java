package com.alnolor.terseffects.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.models.StickerAcc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the effect, blend, sticker and filter lists from the assets, and converts colours and
 * sizes. Asset tiles get a name, an asset-relative path for the renderer and a
 * "file:///android_asset/..." path for their thumbnail.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * The filter seed: {"groups": [{"name": ..., "filters": [{"name": ..., "config": ...}]}]}.
     */
    public static final String FILTERS_ASSET = "filters.json";
    public static final String ASSET_URI = "file:///android_asset/";
    /**
     * Starting strength of a light, texture or weather effect (0-100; 50 is neutral for the
     * texture groups that have a subtract type).
     */
    public static final int PROCESS_EFFECT = 80;
    /**
     * Starting strength of a blend image, as for a gallery photo.
     */
    public static final int PROCESS_BLEND = 50;

    /**
     * The filter rows to seed the effect table with, read from {@link #FILTERS_ASSET}: every row
     * visible, groups in file order. An unreadable file gives the rows read so far.
     */
    public static List<Effect> getEffectFilters(AssetManager assetManager) {
        List<Effect> filters = new ArrayList<>();
        try (InputStream in = assetManager.open(FILTERS_ASSET)) {
            // The whole file is read before parsing. A missing key or wrong type throws
            // JSONException, which keeps the rows added so far.
            JSONArray groups = new JSONObject(readText(in)).getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray rows = group.getJSONArray("filters");
                for (int j = 0; j < rows.length(); j++) {
                    JSONObject row = rows.getJSONObject(j);
                    Effect filter = new Effect();
                    // Every row carries its group's name, so the groups can be rebuilt from the
                    // flat list.
                    filter.setGroupName(group.getString("name"));
                    filter.setName(row.getString("name"));
                    filter.setFilter(row.getString("config"));
                    filter.setVisible(true);
                    filters.add(filter);
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "getEffectFilters: " + e);
        }
        return filters;
    }

    /**
     * Appends one effect per image in assets/{@code dir}, named "{@code groupName} n" (n from 1).
     */
    public static void addEffectFile(AssetManager assetManager, List<Effect> out, String type,
                                     String groupName, String dir, String typeSubtract) {
        List<String> files = listImages(assetManager, dir);
        for (int i = 0; i < files.size(); i++) {
            String path = dir + "/" + files.get(i);
            // Numbers follow sorted file order, so adding or renaming a file can shift which image
            // gets which number.
            out.add(new Effect(type, groupName, groupName + " " + (i + 1), path, ASSET_URI + path,
                    PROCESS_EFFECT, typeSubtract));
        }
    }

    /**
     * Appends one blend effect (type "add") per image in assets/{@code dir}, named "Blend n".
     */
    public static void addEffectBlend(AssetManager assetManager, List<Effect> out, String dir) {
        List<String> files = listImages(assetManager, dir);
        for (int i = 0; i < files.size(); i++) {
            String path = dir + "/" + files.get(i);
            // Numbered from 1 in sorted order, as in addEffectFile.
            out.add(new Effect("Blend " + (i + 1), path, ASSET_URI + path, PROCESS_BLEND));
        }
    }

    /**
     * Appends exactly one sticker set holding the thumbnail URIs of the images in assets/{@code dir}
     * (an empty list when the folder is missing), since page indexes follow the call order.
     */
    public static void addStickerFile(AssetManager assetManager, List<StickerAcc> out, String name,
                                      String dir, int idIcon) {
        List<String> paths = new ArrayList<>();
        for (String file : listImages(assetManager, dir)) {
            paths.add(ASSET_URI + dir + "/" + file);
        }
        StickerAcc stickerAcc = new StickerAcc(name);
        stickerAcc.setPathStickers(paths);
        stickerAcc.setIdIcon(idIcon);
        out.add(stickerAcc);
    }

    /**
     * "#RRGGBB", alpha dropped.
     */
    public static String convertIntColorToHexColor(int color) {
        // The mask keeps the low 24 bits: 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * "#AARRGGBB": the colour with its alpha replaced by {@code alpha} (0-255, 255 opaque).
     */
    public static String convertPercentTransparentToHex(int alpha, int color) {
        // alpha must be 0-255 to fill exactly two digits: alpha 128 with 0xFF00FF00 gives
        // "#8000FF00".
        return String.format("#%02X%06X", alpha, 0xFFFFFF & color);
    }

    /**
     * The same for a "#RRGGBB" or "#AARRGGBB" colour.
     */
    public static String convertPercentTransparentToHex(int alpha, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return convertPercentTransparentToHex(alpha, Color.parseColor(color));
    }

    public static float convertPixelsToDp(Context context, float px) {
        // 48 px at density 3.0 gives 16 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The image files of an asset folder, sorted; empty when it is missing.
     */
    private static List<String> listImages(AssetManager assetManager, String dir) {
        List<String> images = new ArrayList<>();
        try {
            String[] files = assetManager.list(dir);
            // A null listing and a missing folder both end as an empty list.
            if (files != null) {
                // Sorted so numbering and sticker order never depend on the order the asset
                // listing comes back in.
                Arrays.sort(files);
                for (String file : files) {
                    // Locale.ROOT keeps the suffix check the same whatever the device language is.
                    String lower = file.toLowerCase(Locale.ROOT);
                    if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                            || lower.endsWith(".webp")) {
                        images.add(file);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "listImages " + dir + ": " + e);
        }
        return images;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The bytes are decoded once at the end, so multi-byte characters split across reads stay
        // whole.
        return out.toString("UTF-8");
    }
}
