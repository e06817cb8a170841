/*
 * Shows each file of the folder in a two-column grid, with one ImageView per file that loads from
 * the file's URI when bound. The file list is read only once, in onCreate.
 */
package com.raltania.multiplephotoblender.SplashExit.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltania.multiplephotoblender.R;

import java.io.File;

/** Lists the images that the editor saved. */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // the folder that ImageEditingActivity.saveBitmap writes
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so having saved
        // nothing gives an empty grid rather than a crash.
        final File[] images = files != null ? files : new File[0];

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_creations);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        // The array is captured once, so images saved while this screen is open appear only when
        // the screen is recreated. listFiles also guarantees no particular order.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(MyCreationActivity.this);
                // Lets each image's height follow its aspect ratio within the column width.
                imageView.setAdjustViewBounds(true);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageURI(Uri.fromFile(images[position]));
            }

            @Override
            public int getItemCount() {
                return images.length;
            }
        });
    }
}
