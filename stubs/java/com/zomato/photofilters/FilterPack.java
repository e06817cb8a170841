// Stand-in for the photo filter library's factory: sixteen filters, each with its own
// settings (brightness, contrast, saturation, overlay colour, overlay amount).
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class FilterPack {
    private FilterPack() {
    }

    /**
     * Each getter ignores its Context and returns one fixed set of settings, whereas the real
     * library builds its filters from chains of subfilters.
     */
    public static Filter getWarmFilter(Context c) { return new Filter(10, 1.1f, 1.2f, 0xFFA050, 0.15f); }
    public static Filter getMonoFilter(Context c) { return new Filter(0, 1.2f, 0f, 0, 0f); }
    public static Filter getSepiaFilter(Context c) { return new Filter(15, 1f, 0f, 0x704214, 0.35f); }
    public static Filter getCoolBlueFilter(Context c) { return new Filter(0, 1f, 1f, 0x3070FF, 0.2f); }
    public static Filter getVividFilter(Context c) { return new Filter(0, 1.15f, 1.6f, 0, 0f); }
    public static Filter getFadedFilter(Context c) { return new Filter(25, 0.75f, 0.7f, 0, 0f); }
    public static Filter getBrightFilter(Context c) { return new Filter(40, 1f, 1f, 0, 0f); }
    public static Filter getNoirFilter(Context c) { return new Filter(-30, 1.4f, 0.2f, 0, 0f); }
    public static Filter getRoseFilter(Context c) { return new Filter(5, 1f, 1f, 0xFF6090, 0.2f); }
    public static Filter getLimeFilter(Context c) { return new Filter(0, 1.05f, 1.1f, 0x60C040, 0.18f); }
    public static Filter getDuskPurpleFilter(Context c) { return new Filter(-10, 1f, 0.9f, 0x6030A0, 0.25f); }
    public static Filter getGoldenFilter(Context c) { return new Filter(5, 1f, 1.1f, 0xFFC030, 0.25f); }
    public static Filter getHighContrastFilter(Context c) { return new Filter(0, 1.6f, 1f, 0, 0f); }
    public static Filter getTealFilter(Context c) { return new Filter(0, 1.1f, 1f, 0x008080, 0.22f); }
    public static Filter getMutedFilter(Context c) { return new Filter(0, 0.9f, 0.4f, 0, 0f); }
    public static Filter getCrimsonFilter(Context c) { return new Filter(0, 1.2f, 1f, 0xC01020, 0.2f); }
}
