/*
 * Lists JSON user records in a RecyclerView; each bound row shows the parsed User and, on tap,
 * asks the shared router to open the USER route with the user's hash id as userSlug, reporting to
 * the listener given at construction.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.pelvovik_sdk.models.User;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.UserBoxViewHolderPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserBoxListAdapterPelvovik extends ListAdapterPelvovik {
    private final RouterMitevia router = RouterMitevia.Companion.getInstance();
    private RouterMitevia.RouteListener routeListener;

    public UserBoxListAdapterPelvovik(RouterMitevia.RouteListener listener) {
        super();

        this.routeListener = listener;
    }

    /**
     * This constructor sets no route listener, so navigation from its rows passes null as the
     * listener.
     */
    public UserBoxListAdapterPelvovik(List<JSONObject> items){ super(items); }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_box_pelvovik, parent, false);
        return new UserBoxViewHolderPelvovik(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        // A null user leaves the holder's content as it was and clears its click handler.
        User currentUser = getObjectFromJson(this.items.get(position));
        if(currentUser != null) {
            holder.updateWithObject(currentUser);
            // The click handler is set on every bind because holders are reused for other users;
            // it captures this row's user.
            holder.itemView.setOnClickListener((v) -> {
                HashMap<String, String> routeParams = new HashMap<>();
                // The route parameter named userSlug carries the hash id, not a separate slug.
                routeParams.put("userSlug", currentUser.getHashId());
                router.navigate(
                    RouterMitevia.getRoute("USER"),
                    routeParams,
                    routeListener
                );
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public User getObjectFromJson(JSONObject data) {
        return User.objectFromJson(data);
    }
}
