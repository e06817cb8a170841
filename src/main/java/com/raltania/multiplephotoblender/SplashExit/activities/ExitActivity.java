/*
 * Lists SharedState.exitApps in a three-column grid. onClick finishes for any view it is given,
 * and only btn_yes sets RESULT_OK first. Any other way out therefore returns the default
 * RESULT_CANCELED.
 */
package com.raltania.multiplephotoblender.SplashExit.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.adapter.SplashAppAdapter;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;

/** Shows the exit app list and asks whether to exit; yes answers RESULT_OK to the splash screen. */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_exit_apps);
        // Three spans, orientation 1 (vertical), not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        // Reads SharedState.exitApps as it stands at this moment; if the loader has not filled the
        // list yet, the grid is empty.
        recyclerView.setAdapter(new SplashAppAdapter(this, SharedState.exitApps));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
