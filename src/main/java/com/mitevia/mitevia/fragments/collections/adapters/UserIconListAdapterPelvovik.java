/*
 * Feeds a RecyclerView with user icons. Each row is a JSON object that is converted to a User when
 * it is bound, then passed to a UserIconViewHolderPelvovik. Every holder gets the route listener
 * that was given to this adapter.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.pelvovik_sdk.models.User;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.UserIconViewHolderPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.List;

import org.json.JSONObject;

public class UserIconListAdapterPelvovik extends ListAdapterPelvovik {

    private final RouterMitevia router = RouterMitevia.Companion.getInstance();
    private RouterMitevia.RouteListener listenerPelvovik;

    /**
     * No item list is passed here, so the list in use is whatever the parent's no-argument
     * constructor leaves in items.
     */
    public UserIconListAdapterPelvovik(RouterMitevia.RouteListener listener){
        listenerPelvovik = listener;
    }

    public UserIconListAdapterPelvovik(List<JSONObject> items, RouterMitevia.RouteListener listener) {
        super(items);
        listenerPelvovik = listener;
    }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_icon, parent, false);
        return new UserIconViewHolderPelvovik(view, listenerPelvovik);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik mViewHolder, int position) {
        JSONObject item = items.get(position);
        // The JSON is converted on every bind, not once, so scrolling back to a row parses its
        // JSON again.
        User object = getObjectFromJson(item);

        // When the JSON yields no User, the holder's content is not updated for this position
        // and its click handler is cleared.
        if (object != null) {
            mViewHolder.updateWithObject(object);
        } else {
            mViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public User getObjectFromJson(JSONObject item) {
        return User.objectFromJson(item);
    }
}
