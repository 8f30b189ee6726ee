/*
 * Shows the privacy page in a ProgressWebView with JavaScript on. The settings and the
 * WebViewClient are applied before loadPrivacyPage starts the load, so they cover the first
 * request.
 */
package com.elratia.mortgagecalculator.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.custom.ProgressWebView;

public class PrivacyActivity extends BaseActivity {

    private ImageButton backButton;
    protected ProgressWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21, and from there plain HTTP resources inside
        // the HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails instead of
                // going on, which leaves the view blank.
                handler.cancel();
            }
        });

        loadPrivacyPage();
    }

    private void loadPrivacyPage() {
        webView.loadUrl("https://api.example/personal/mprivacy.jsp");
    }
}
