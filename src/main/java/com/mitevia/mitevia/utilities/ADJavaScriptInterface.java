/*
 * Bridge object for a WebView's JavaScript: pages call the annotated methods to report content
 * height or toggle scrolling, which are forwarded to the given listener when one was supplied.
 */
package com.mitevia.mitevia.utilities;

import android.webkit.JavascriptInterface;

import com.mitevia.mitevia.fragments.interfaces.MDOnWebViewChanged;

public class ADJavaScriptInterface {
    private final MDOnWebViewChanged _interface;

    public ADJavaScriptInterface(MDOnWebViewChanged viewChanged){
        this._interface = viewChanged;
    }

    @JavascriptInterface
    public void getHeight(int height) {
        if (_interface!=null)
            _interface.webViewChange(height);
    }

    @JavascriptInterface
    public void webViewScrollEnabled(boolean enabled){
        if (_interface!=null)
            _interface.webViewScrollEnabled(enabled);
    }
}
