// Stand-in for the photo filter library's filter class: one set of settings (brightness,
// contrast, saturation, colour overlay) applied per pixel by libNativeImageProcessor
// (stubs/jni/NativeImageProcessor.c). The caller loads that library; this class does not.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final int brightness;      // added to each channel, -255..255
    private final float contrast;      // 1 = unchanged
    private final float saturation;    // 1 = unchanged, 0 = grey
    private final int overlayColor;    // RGB of the overlay
    private final float overlayAmount; // 0..1 mix towards overlayColor

    public Filter(int brightness, float contrast, float saturation, int overlayColor, float overlayAmount) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.overlayColor = overlayColor;
        this.overlayAmount = overlayAmount;
    }

    /** Filters the mutable bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        apply(pixels, brightness, contrast, saturation, overlayColor, overlayAmount);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static native void apply(int[] pixels, int brightness, float contrast,
            float saturation, int overlayColor, float overlayAmount);
}
