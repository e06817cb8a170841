// Stand-in for the photo filter library's factory: sixteen filters a..p, each with its own
// settings (brightness, contrast, saturation, overlay colour, overlay amount).
package com.zomato.photofilters;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    private static com.zomato.photofilters.imageprocessors.a_2 make(int brightness, float contrast,
            float saturation, int overlayColor, float overlayAmount) {
        return new com.zomato.photofilters.imageprocessors.a_2(brightness, contrast, saturation,
                overlayColor, overlayAmount);
    }

    public static com.zomato.photofilters.imageprocessors.a_2 a(Context c) { return make(10, 1.1f, 1.2f, 0xFFA050, 0.15f); } // warm
    public static com.zomato.photofilters.imageprocessors.a_2 b(Context c) { return make(0, 1.2f, 0f, 0, 0f); } // mono
    public static com.zomato.photofilters.imageprocessors.a_2 c(Context c) { return make(15, 1f, 0f, 0x704214, 0.35f); } // sepia
    public static com.zomato.photofilters.imageprocessors.a_2 d(Context c) { return make(0, 1f, 1f, 0x3070FF, 0.2f); } // cool blue
    public static com.zomato.photofilters.imageprocessors.a_2 e(Context c) { return make(0, 1.15f, 1.6f, 0, 0f); } // vivid
    public static com.zomato.photofilters.imageprocessors.a_2 f(Context c) { return make(25, 0.75f, 0.7f, 0, 0f); } // faded
    public static com.zomato.photofilters.imageprocessors.a_2 g(Context c) { return make(40, 1f, 1f, 0, 0f); } // bright
    public static com.zomato.photofilters.imageprocessors.a_2 h(Context c) { return make(-30, 1.4f, 0.2f, 0, 0f); } // noir
    public static com.zomato.photofilters.imageprocessors.a_2 i(Context c) { return make(5, 1f, 1f, 0xFF6090, 0.2f); } // rose
    public static com.zomato.photofilters.imageprocessors.a_2 j(Context c) { return make(0, 1.05f, 1.1f, 0x60C040, 0.18f); } // lime
    public static com.zomato.photofilters.imageprocessors.a_2 k(Context c) { return make(-10, 1f, 0.9f, 0x6030A0, 0.25f); } // dusk purple
    public static com.zomato.photofilters.imageprocessors.a_2 l(Context c) { return make(5, 1f, 1.1f, 0xFFC030, 0.25f); } // golden
    public static com.zomato.photofilters.imageprocessors.a_2 m(Context c) { return make(0, 1.6f, 1f, 0, 0f); } // high contrast
    public static com.zomato.photofilters.imageprocessors.a_2 n(Context c) { return make(0, 1.1f, 1f, 0x008080, 0.22f); } // teal
    public static com.zomato.photofilters.imageprocessors.a_2 o(Context c) { return make(0, 0.9f, 0.4f, 0, 0f); } // muted
    public static com.zomato.photofilters.imageprocessors.a_2 p(Context c) { return make(0, 1.2f, 1f, 0xC01020, 0.2f); } // crimson
}
