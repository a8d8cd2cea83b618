/*
 * Shows a web page given in the intent inside a full-screen WebView, with the page's own title as
 * the activity title. The up button steps back through the page history before it closes the
 * screen.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braritor.base.BaseActivity;

/**
 * Shows the spot's VR/experience page (extra_url) in a WebView; the page title becomes the title.
 */
public class ExperienceTourActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("extra_url");
        // Without a URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHomeAsUpClick() {
        // Up goes back one page while there is web history, and closes the screen only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity goes away.
        webView.destroy();
        super.onDestroy();
    }
}
