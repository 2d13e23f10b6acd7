/*
 * A WebView that keeps the Context it was created with in a public field; its three constructors
 * pass their arguments to the matching WebView constructors and store the context.
 */
package com.mitevia.mitevia.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MDWebView extends WebView {
    public Context  context;
    public MDWebView(Context context) {
        super(context);
        this.context =  context;
    }

    public MDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =  context;
    }

    public MDWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context =  context;

    }

}
