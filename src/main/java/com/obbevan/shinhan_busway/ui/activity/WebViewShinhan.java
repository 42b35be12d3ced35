/*
 * Opens the university's website in a full-screen WebView.
 */
package com.obbevan.shinhan_busway.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obbevan.shinhan_busway.R;

/** The university's website, with its links opening in the same WebView. */
public class WebViewShinhan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_shinhan);

        WebView webView = findViewById(R.id.webView);
        // Without a WebViewClient, a followed link would go to an outside browser; a plain client
        // keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.shinhan.ac.kr");
    }
}
