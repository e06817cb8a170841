/*
 * Mutable record of one image layer. The id and the original bitmap are fixed at construction,
 * while the shown bitmap, blur and alpha change as the user edits. LayerTouchListener reads the
 * record back from the layer view's tag.
 */
package com.raltania.multiplephotoblender.AppContent;

import android.graphics.Bitmap;

/**
 * One image layer: its id, the untouched original, the current (filtered) bitmap, the edge blur
 * radius and the alpha (0..255).
 */
public class LayerData {
    private final int id;
    /**
     * Kept apart from bitmap so that the unfiltered pixels stay reachable after setBitmap replaces
     * what is shown.
     */
    private final Bitmap originalBitmap;
    private Bitmap bitmap;
    private int blur;
    private int alpha;

    public LayerData(int id, Bitmap originalBitmap, Bitmap bitmap, int blur, int alpha) {
        this.id = id;
        this.originalBitmap = originalBitmap;
        this.bitmap = bitmap;
        this.blur = blur;
        this.alpha = alpha;
    }

    public int getId() {
        return id;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
