/*
 * Like the won-badge row, it casts each bound object to Badge and fills views found once in the
 * constructor, and it also sets a progress bar from the badge.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.models.Badge;
import com.mitevia.mitevia.R;

/**
 * Binds one badge still to win: its picture, name, what it takes and how far the user has got.
 */
public class NextBadgeBoxViewHolderPelvovik extends ListViewHolderPelvovik {
    private final TextView titleView;
    private final TextView descriptionView;
    private final ImageView iconView;
    private final ProgressBar progressView;

    public NextBadgeBoxViewHolderPelvovik(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.next_badge_box_title);
        descriptionView = itemView.findViewById(R.id.next_badge_box_description);
        iconView = itemView.findViewById(R.id.next_badge_box_icon);
        progressView = itemView.findViewById(R.id.next_badge_box_progress);
    }

    @Override
    public void updateWithObject(Object object) {
        Badge badge = (Badge) object;
        titleView.setText(badge.getName());
        descriptionView.setText(badge.getDescription());
        // ProgressBar keeps the value within its range, 0 to the max set on the bar, 100 by
        // default, so 150 shows a full bar.
        progressView.setProgress(badge.getProgress());
        // String.valueOf turns a null URL into the text "null" before parsing.
        Glide.with(iconView.getContext()).load(Uri.parse(String.valueOf(badge.getImageUrl()))).into(iconView);
    }
}
