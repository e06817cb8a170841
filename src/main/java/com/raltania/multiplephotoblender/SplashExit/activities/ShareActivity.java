/*
 * Shows SharedState.bitmap, and on click offers the file at SharedState.imagePath as a PNG through
 * the system chooser. Both fields must be set before the user shares.
 */
package com.raltania.multiplephotoblender.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;

import java.io.File;

/** Shows the picture the editor just saved and shares the saved file. */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(SharedState.bitmap);
    }

    public void onClick(View v) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under that provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(SharedState.imagePath));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI, which it could not open otherwise.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }
}
