/*
 * On each bind, the object is cast to Badge and its name, description and image are written into
 * views found once in the constructor. An object of another type throws ClassCastException.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.models.Badge;
import com.mitevia.mitevia.R;

/**
 * Binds one badge the user has won: its picture, name and description.
 */
public class BadgeBoxViewHolderPelvovik extends ListViewHolderPelvovik {
    private final TextView titleView;
    private final TextView descriptionView;
    private final ImageView iconView;

    public BadgeBoxViewHolderPelvovik(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.badge_box_title);
        descriptionView = itemView.findViewById(R.id.badge_box_description);
        iconView = itemView.findViewById(R.id.badge_box_icon);
    }

    @Override
    public void updateWithObject(Object object) {
        Badge badge = (Badge) object;
        titleView.setText(badge.getName());
        descriptionView.setText(badge.getDescription());
        // String.valueOf takes whatever getImageUrl returns and turns null into the text "null",
        // so Uri.parse never gets null.
        Glide.with(iconView.getContext()).load(Uri.parse(String.valueOf(badge.getImageUrl()))).into(iconView);
    }
}
