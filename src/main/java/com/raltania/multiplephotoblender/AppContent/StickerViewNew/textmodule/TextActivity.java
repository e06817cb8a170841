/*
 * Meant to be started for a result: onCreate shows the incoming "text" extra in the EditText, and
 * the Done listener builds the result and finishes. Leaving any other way returns the default
 * RESULT_CANCELED with no data.
 */
package com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.raltania.multiplephotoblender.R;

/** Lets the user type the text; returns the extras it was opened with, "text" replaced. */
public class TextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText editText = findViewById(R.id.etText);
        // A missing extra gives null, which the EditText shows as an empty field.
        editText.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btnDone).setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtras(getIntent())
                    .putExtra("text", editText.getText().toString()));
            finish();
        });
    }
}
