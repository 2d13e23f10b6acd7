// Stand-in for the community SDK's IconTextView (com.pelvovik.pelvovik_sdk.views): an icon (or a
// user's picture) beside a label. The icon's id is the SDK's R.id.icon_view, which the app looks
// up (pinned in res/values/public.xml).
package com.pelvovik.pelvovik_sdk.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.R;
import com.pelvovik.pelvovik_sdk.utils.Settings;

public class IconTextView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setId(R.id.icon_view);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(size / 3, 0, 0, 0);
        addView(textView);
    }

    /**
     * Shows the picture at imageUrl, else the icon iconRes (0: none), and the label that Settings
     * holds under textKey, else text.
     */
    public void init(int iconRes, String text, String textKey, String imageUrl) {
        String label = textKey != null ? Settings.getInstance().get(textKey) : null;
        textView.setText(label != null ? label : text);
        if (imageUrl != null) {
            Glide.with(getContext()).load(Uri.parse(imageUrl)).into(iconView);
        } else if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }
}
