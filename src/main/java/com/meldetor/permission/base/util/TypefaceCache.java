package com.meldetor.permission.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * helper class used to apply a custom font on a TextView given the path to a font in assets.
 * Making sure that we cache the Typeface for future use.
 */

public class TypefaceCache {
    /**
     * Keyed by asset path; entries remain until clearCache, so each loaded Typeface stays
     * referenced.
     */
    private static final Map<String, Typeface> cache = new LinkedHashMap<String, Typeface>();

    /**
     * @param context  - context used to open the assets
     * @param filePath - path to the custom font file
     * @return - new or cached Typeface
     */
    public static Typeface getTypeface(Context context, String filePath) {
        // A null or empty path returns null, and applyTypeface then leaves the view's font as it
        // is.
        if (TextUtils.isEmpty(filePath)) return null;
        // Lookup and insert share one lock, so concurrent callers load each path from assets only
        // once.
        synchronized (cache) {
            if (!cache.containsKey(filePath)) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), filePath);
                cache.put(filePath, typeface);
            }
            return cache.get(filePath);
        }
    }

    /**
     * @param textViewCompat - TextView to assign a new Typeface to
     * @param filePath       - path to the custom font file
     */
    public static void applyTypeface(TextView textViewCompat, String filePath) {
        Typeface typeface = getTypeface(textViewCompat.getContext(), filePath);
        if (typeface != null) textViewCompat.setTypeface(typeface);
    }

    /**
     * remove all references to the cache
     */
    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

}
