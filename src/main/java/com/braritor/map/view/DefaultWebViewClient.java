/*
 * Returns false for every URL, so the WebView loads each link itself.
 */
package com.braritor.map.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
