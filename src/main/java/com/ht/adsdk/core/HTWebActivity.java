/*
 * Shows a single page in a full-activity WebView, taking the URL from the launching intent.
 */
package com.ht.adsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.adsdk.core.constants.AppConst;

public class HTWebActivity extends Activity {
    private static final String TAG = AppConst.TAG_PRE + HTWebActivity.class.getSimpleName();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ht_adsdk_activity_web);
        webView = findViewById(R.id.com_ht_adsdk_web_container);
        // The URL is read from an extra whose key is the Intent.ACTION_VIEW constant string, so a
        // caller must put it under that same key.
        String url = getIntent().getStringExtra(Intent.ACTION_VIEW);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

}
