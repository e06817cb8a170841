/*
 * Adds nothing to BackgroundAdapter: each drawable id still appears as a 64dp square,
 * centre-cropped image.
 */
package com.raltania.multiplephotoblender.AppContent.adapters;

import android.content.Context;

import java.util.ArrayList;

public class StickerAdapter extends BackgroundAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
