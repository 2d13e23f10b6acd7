/*
 * Each bind casts the object to User, loads its picture and replaces the row's tap action. The tap
 * action goes to the router with the listener given to the constructor.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.models.User;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.HashMap;

/**
 * Binds one user's picture; tapping it opens the USER route for that user.
 */
public class UserIconViewHolderPelvovik extends ListViewHolderPelvovik {
    private final ImageView imageView;
    private final RouterMitevia.RouteListener listener;

    public UserIconViewHolderPelvovik(View itemView, RouterMitevia.RouteListener listener) {
        super(itemView);
        imageView = itemView.findViewById(R.id.user_icon_image);
        this.listener = listener;
    }

    @Override
    public void updateWithObject(Object object) {
        User user = (User) object;
        Glide.with(imageView.getContext()).load(Uri.parse(String.valueOf(user.getImageUrl()))).into(imageView);
        // Replaced on each bind, so a recycled holder opens the user it shows now.
        itemView.setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            // The route takes the user's hash id as its userSlug.
            params.put("userSlug", user.getHashId());
            RouterMitevia.Companion.getInstance().navigate(RouterMitevia.getRoute("USER"), params, listener);
        });
    }
}
