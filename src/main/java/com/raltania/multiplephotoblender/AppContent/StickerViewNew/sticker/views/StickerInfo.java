/*
 * Adds to ComponentInfo's placement the drawable resource id that StickerView.setComponentInfo
 * loads, plus a type string.
 */
package com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views;

public class StickerInfo extends ComponentInfo {
    private int resId;
    private String type;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
