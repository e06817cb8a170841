/*
 * Each item is a drawable id from the list, and each item id is its position. getView builds a
 * 64dp square, centre-cropped ImageView only when no view is handed back for reuse, and it sets
 * the image every time.
 */
package com.raltania.multiplephotoblender.AppContent.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Grid adapter showing each drawable resource as a square image; the other grids reuse it. */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied, so changes the caller later makes to the list appear once the
     * grid refreshes.
     */
    private final ArrayList<Integer> ids;

    public BackgroundAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 64dp to pixels and truncates the result: density 1.5 gives 96 px and
            // density 2.625 gives 168 px.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on reused views too, so a recycled cell never keeps the image of its previous
        // position.
        imageView.setImageResource(ids.get(position));
        return imageView;
    }
}
