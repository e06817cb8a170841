/*
 * Fills the screen with a WebView and loads SharedState.privacyLink, which AppListLoader may
 * replace with a response's privacy_link.
 */
package com.raltania.multiplephotoblender.SplashExit.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;

/** Shows the privacy policy page. */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps the links the user follows inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(SharedState.privacyLink);
    }
}
