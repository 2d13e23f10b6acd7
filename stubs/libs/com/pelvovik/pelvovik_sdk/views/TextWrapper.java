// Stand-in for the community SDK's TextWrapper view (com.pelvovik.pelvovik_sdk.views): a plain
// text view.
package com.pelvovik.pelvovik_sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextWrapper extends TextView {
    public TextWrapper(Context context) {
        super(context);
    }

    public TextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
