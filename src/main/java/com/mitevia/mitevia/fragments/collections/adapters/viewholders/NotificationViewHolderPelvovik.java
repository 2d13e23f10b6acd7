/*
 * On each bind the holder works out three values, who (the user's full name), where (the group
 * name) and a picture, with empty text or null for missing parts. It then picks one sentence by
 * checking the notification's type in a fixed order. The date and picture follow, and the tap
 * action is set again on each bind, because the holder is reused for other notifications.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.models.BadgeNotification;
import com.pelvovik.pelvovik_sdk.models.GetVoteNotification;
import com.pelvovik.pelvovik_sdk.models.GroupFollowArgumentNotification;
import com.pelvovik.pelvovik_sdk.models.GroupReplyNotification;
import com.pelvovik.pelvovik_sdk.models.Notification;
import com.pelvovik.pelvovik_sdk.utils.DateUtil;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.HashMap;

/**
 * Binds one notification: a sentence for its kind, the picture of who caused it (or of the badge
 * won) and how long ago. Tapping a notification about a debate opens that debate.
 */
public class NotificationViewHolderPelvovik extends ListViewHolderPelvovik {
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView dateView;
    private final RouterMitevia.RouteListener listener;

    public NotificationViewHolderPelvovik(View itemView, RouterMitevia.RouteListener listener) {
        super(itemView);
        imageView = itemView.findViewById(R.id.notification_image);
        contentView = itemView.findViewById(R.id.notification_main_content);
        dateView = itemView.findViewById(R.id.notification_date);
        this.listener = listener;
    }

    @Override
    public void updateWithObject(Object object) {
        Notification notification = (Notification) object;
        Context context = itemView.getContext();
        // A notification without a user gives an empty name and a null picture, and the sentence
        // still takes both arguments.
        String who = notification.getUser() != null ? notification.getUser().getFullName() : "";
        String where = notification.getGroupName() != null ? notification.getGroupName() : "";
        String image = notification.getUser() != null ? notification.getUser().getImageUrl() : null;
        // A BadgeNotification whose badge is null falls through to the later checks and, unless it
        // is also one of those types, gets the general sentence.
        if (notification instanceof BadgeNotification && ((BadgeNotification) notification).getBadge() != null) {
            contentView.setText(context.getString(R.string.pelvovik_notification_badge,
                    ((BadgeNotification) notification).getBadge().getName()));
            // For a badge the picture is the badge's, not the user's.
            image = ((BadgeNotification) notification).getBadge().getImageUrl();
        } else if (notification instanceof GetVoteNotification) {
            contentView.setText(context.getString(R.string.pelvovik_notification_vote, who, where));
        } else if (notification instanceof GroupReplyNotification) {
            contentView.setText(context.getString(R.string.pelvovik_notification_reply, who, where));
        } else if (notification instanceof GroupFollowArgumentNotification) {
            contentView.setText(context.getString(R.string.pelvovik_notification_follow_argument, who, where));
        } else {
            contentView.setText(context.getString(R.string.pelvovik_notification_other, who, where));
        }
        // A null creation time leaves the date empty rather than calling DateUtil.
        dateView.setText(notification.getCreatedAt() != null ? DateUtil.getTimeAgo(context, notification.getCreatedAt()) : "");
        // A null picture becomes the text "null" through String.valueOf.
        Glide.with(context).load(Uri.parse(String.valueOf(image))).into(imageView);

        String groupSlug = notification.getGroupSlug();
        // Setting null when there is no slug removes a listener left from an earlier bind of this
        // recycled holder.
        itemView.setOnClickListener(groupSlug == null ? null : v -> {
            HashMap<String, String> params = new HashMap<>();
            // A slug "abc" becomes "comentarios-mitevia/debate/abc".
            params.put("debateSlug", "comentarios-mitevia/debate/" + groupSlug);
            RouterMitevia.Companion.getInstance().navigate(RouterMitevia.getRoute("DEBATE"), params, listener);
        });
    }
}
