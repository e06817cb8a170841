package com.raltania.multiplephotoblender.AppContent.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.raltania.multiplephotoblender.AppContent.Activities.ImageEditingActivity;
import com.raltania.multiplephotoblender.AppContent.LayerData;

/** Touching an image layer makes it the editor's current layer; dragging moves it. */
public class LayerTouchListener extends DragTouchListener {

    @Override
    protected void onTouchDown(View view, MotionEvent event) {
        // The view's tag must be its LayerData. currentLayer is set first so that syncSeekBars
        // reads this layer's values.
        ImageEditingActivity.currentLayer = (LayerData) view.getTag();
        ImageEditingActivity.syncSeekBars();
    }
}
