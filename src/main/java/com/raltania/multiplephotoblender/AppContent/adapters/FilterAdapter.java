/*
 * Reuses BackgroundAdapter unchanged, showing each drawable id as a 64dp square image.
 */
package com.raltania.multiplephotoblender.AppContent.adapters;

import android.content.Context;

import java.util.ArrayList;

public class FilterAdapter extends BackgroundAdapter {

    public FilterAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
