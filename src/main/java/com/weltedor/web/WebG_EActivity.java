/*
 * Shows one bundled HTML page full screen in a WebView. Subclasses choose the page by overriding
 * page(), which onCreate reads once.
 */
package com.weltedor.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Full-screen help page in English, from the app's assets. Back closes it.
 */
public class WebG_EActivity extends Activity {
    public WebView webView;

    protected String page() {
        return "help_e.html";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + page());
    }
}
