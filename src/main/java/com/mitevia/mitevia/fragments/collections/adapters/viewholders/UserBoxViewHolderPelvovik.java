/*
 * Each bind casts the object to User, so any other type throws ClassCastException, and fills the
 * name and picture views found once in the constructor.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.models.User;
import com.mitevia.mitevia.R;

/**
 * Binds one user row: picture and full name. The adapter makes the row open the user.
 */
public class UserBoxViewHolderPelvovik extends ListViewHolderPelvovik {
    private final TextView fullNameView;
    private final ImageView imageView;

    public UserBoxViewHolderPelvovik(View itemView) {
        super(itemView);
        fullNameView = itemView.findViewById(R.id.user_box_full_name);
        imageView = itemView.findViewById(R.id.user_box_image);
    }

    @Override
    public void updateWithObject(Object object) {
        User user = (User) object;
        fullNameView.setText(user.getFullName());
        // String.valueOf turns a null URL into the text "null", so Uri.parse never gets null.
        Glide.with(imageView.getContext()).load(Uri.parse(String.valueOf(user.getImageUrl()))).into(imageView);
    }
}
