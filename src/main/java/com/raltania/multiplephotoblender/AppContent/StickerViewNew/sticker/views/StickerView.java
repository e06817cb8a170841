/*
 * Holds one ImageView that fills the sticker. setComponentInfo loads the drawable and then places
 * the view. Each progress setter stores its value and applies it to the image at once, so the
 * getters match what is drawn.
 */
package com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

/** A drawable sticker with its own opacity (0..255) and hue shift (degrees). */
public class StickerView extends BaseStickerView {
    private final ImageView imageView;
    /**
     * Starts at 255, the ImageView's own default alpha, so getAlphaProg is right before any setter
     * has run.
     */
    private int alphaProg = 255;
    private int hueProg;

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setComponentInfo(StickerInfo info) {
        imageView.setImageResource(info.getResId());
        place(info);
    }

    public void setStickerViewListener(StickerViewListener listener) {
        setListener(listener);
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        imageView.setImageAlpha(alphaProg);
    }

    public int getHueProg() {
        return hueProg;
    }

    /** Rotates the hue by hueProg degrees, keeping luminance (the usual hue-rotate matrix). */
    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        double rad = Math.toRadians(hueProg);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // At 0 degrees, c is 1 and s is 0, so the first row reduces to 1, 0, 0 and the other rows
        // likewise, giving the identity matrix. For any angle, the three colour weights in each
        // row sum to 1 because r + g + b is 1, so greys stay grey.
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0}));
    }

    public interface StickerViewListener extends TouchListener {
        void onEdit(View view, String type);
    }
}
