/*
 * onCreateViewHolder inflates the same layout for every view type and returns a holder built right
 * there. getObjectFromJson turns each JSON row into an ArgumentPelvovik, which is the type that
 * holder's bind casts to, so the two must keep to the same type. Each bind fills the debate title
 * and the text, and routes a tap to that debate through routeListener.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.ListAdapterPelvovik;
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A user's messages: each row is an argument with the debate it was written in; tapping it opens
 * that debate.
 */
public class UserMessagesListAdapterPelvovik extends ListAdapterPelvovik {
    private final RouterMitevia.RouteListener routeListener;

    public UserMessagesListAdapterPelvovik(RouterMitevia.RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_message_box_pelvovik, parent, false);
        return new ListViewHolderPelvovik(v) {
            // Looked up once from the inflated view when the holder is made.
            private final TextView groupTitleView = v.findViewById(R.id.user_message_group_title);
            private final TextView contentView = v.findViewById(R.id.argument_content);

            @Override
            public void updateWithObject(Object object) {
                ArgumentPelvovik message = (ArgumentPelvovik) object;
                groupTitleView.setText(message.getGroupName());
                contentView.setText(message.getComment());
                // Replaced on each bind, so a recycled row opens the debate it now shows.
                itemView.setOnClickListener(click -> {
                    HashMap<String, String> params = new HashMap<>();
                    // Java string joining turns a null slug into "…/debate/null".
                    params.put("debateSlug", "comentarios-mitevia/debate/" + message.getGroupSlug());
                    RouterMitevia.Companion.getInstance().navigate(RouterMitevia.getRoute("DEBATE"), params, routeListener);
                });
            }
        };
    }

    @Override
    public ArgumentPelvovik getObjectFromJson(JSONObject data) {
        return ArgumentPelvovik.objectFromJson(data);
    }
}
