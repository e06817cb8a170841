/*
 * Placement shared by stickers and text stickers: position, size in pixels and rotation, which
 * BaseStickerView.place copies onto the view's layout params, x, y and rotation. Fields that are
 * never set stay 0, which gives a zero-size, unrotated view at the parent's origin.
 */
package com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views;

public class ComponentInfo {
    private float x;
    private float y;
    private int width;
    private int height;
    private float rotation;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
