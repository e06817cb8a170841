/*
 * Adds the text and its styling to ComponentInfo's placement. TextStickerView.setTextInfo reads
 * the text, the colours, the text alpha, the shadow and the background alpha from it.
 */
package com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule;

import com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views.ComponentInfo;

public class TextInfo extends ComponentInfo {
    private String text;
    private String fontName;
    /**
     * A full ARGB colour, passed straight to TextView.setTextColor.
     */
    private int textColor;
    private int textAlpha;
    private int shadowColor;
    /**
     * Used as the shadow's blur radius; a radius of 0 removes the shadow.
     */
    private int shadowProg;
    /**
     * Only the low 24 bits count, because TextStickerView replaces this colour's alpha byte with
     * bgAlpha.
     */
    private int bgColor;
    private String bgDrawable;
    /**
     * Shifted into the top byte, so it must stay within 0..255. For example, 128 gives an alpha
     * byte of 0x80, while 256 shifts out of the int entirely and leaves an alpha of 0.
     */
    private int bgAlpha;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Text opacity in percent (the editor sends 100); the background's is 0..255. */
    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProg() {
        return shadowProg;
    }

    public void setShadowProg(int shadowProg) {
        this.shadowProg = shadowProg;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }
}
