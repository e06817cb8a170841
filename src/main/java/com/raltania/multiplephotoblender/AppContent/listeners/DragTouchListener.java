package com.raltania.multiplephotoblender.AppContent.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger. Layers and stickers share it; subclasses add what
 * happens when a touch starts or ends.
 */
public class DragTouchListener implements View.OnTouchListener {
    private float offsetX;
    private float offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because event.getX/Y are relative to the view, which
                // moves under the finger.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                onTouchDown(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: view at 100 with the finger at 150 gives offset -50. Moving the finger
                // to 180 puts the view at 130.
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(view);
                break;
        }
        // Always consumed, so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    protected void onTouchDown(View view, MotionEvent event) {
    }

    protected void onTouchUp(View view) {
    }
}
