/*
 * Binds each AppItem to a row inflated from item_splash_app. The row's root must be a TextView,
 * because onBindViewHolder casts it. The row shows the app's name, takes its background from
 * SharedState.backgroundIds by position, and opens the app's link on tap.
 */
package com.raltania.multiplephotoblender.SplashExit.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.model.AppItem;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;

import java.util.ArrayList;

/** Shows each app's name on the background of the same position; a tap opens the app's link. */
public class SplashAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<AppItem> apps;

    public SplashAppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass serves as the whole holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_splash_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppItem app = apps.get(position);
        TextView item = (TextView) holder.itemView;
        item.setText(app.name);
        // the exit screen may show more apps than the splash screen gave backgrounds for
        if (position < SharedState.backgroundIds.size()) {
            // Position n takes backgroundIds entry n, so the third app gets the third background.
            item.setBackgroundResource(SharedState.backgroundIds.get(position));
        }
        // The link is parsed only when the row is tapped; Uri.parse accepts any string without
        // checking it.
        item.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link))));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
