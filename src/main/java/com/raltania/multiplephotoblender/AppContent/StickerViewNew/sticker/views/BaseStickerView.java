package com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltania.multiplephotoblender.AppContent.listeners.DragTouchListener;

/**
 * What stickers and text stickers share: placement from their info, the selection border with a
 * delete box in its top-left corner, and dragging. A FrameLayout, not an ImageView, so the editor
 * never takes it for an image layer.
 */
public abstract class BaseStickerView extends FrameLayout {
    private final Paint borderPaint = new Paint();
    private final float cornerSize;
    private boolean borderVisible;
    private TouchListener listener;

    public BaseStickerView(Context context) {
        super(context);
        // Sizes are in dp. At density 2 the delete box is 40px and the border 4px.
        float density = getResources().getDisplayMetrics().density;
        cornerSize = 20 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        setOnTouchListener(new DragTouchListener() {
            @Override
            protected void onTouchDown(View view, MotionEvent event) {
                // Deletion needs the border already showing. A first tap in the corner of an
                // unselected sticker only selects it.
                if (borderVisible && event.getX() < cornerSize && event.getY() < cornerSize) {
                    ((ViewGroup) getParent()).removeView(view);
                    // The view is already detached when onDelete runs. setListener must have been
                    // called before the first touch, since this field is used as is.
                    listener.onDelete();
                    return;
                }
                // The listener clears the other borders before this one shows
                listener.onTouchDown(view);
                setBorderVisibility(true);
            }

            @Override
            protected void onTouchUp(View view) {
                listener.onTouchUp(view);
            }
        });
    }

    protected void place(ComponentInfo info) {
        setLayoutParams(new FrameLayout.LayoutParams(info.getWidth(), info.getHeight()));
        setX(info.getX());
        setY(info.getY());
        setRotation(info.getRotation());
    }

    /**
     * invalidate is needed because the border is drawn in dispatchDraw, not by a child.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the border and delete box lie over the image or text.
        super.dispatchDraw(canvas);
        if (borderVisible) {
            // The paint is shared between both shapes, so its style must be set again on every
            // draw.
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, cornerSize, cornerSize, borderPaint);
        }
    }

    /**
     * Each subclass passes its own listener type through this.
     */
    protected void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /** The callbacks both kinds of sticker report; each kind's listener adds its own. */
    public interface TouchListener {
        void onDelete();

        void onTouchDown(View view);

        void onTouchUp(View view);
    }
}
