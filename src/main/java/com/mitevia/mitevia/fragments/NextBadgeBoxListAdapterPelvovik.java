/*
 * Binds a list of JSON objects to badge rows. Each item is turned into a Badge each time its row
 * is bound; an item that yields null leaves the recycled row showing its previous contents.
 */
package com.mitevia.mitevia.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.pelvovik_sdk.models.Badge;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.ListAdapterPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.NextBadgeBoxViewHolderPelvovik;

import java.util.List;

import org.json.JSONObject;

/***
 * RecyclerAdapter that shows badges built from JSON items
 */
public class NextBadgeBoxListAdapterPelvovik extends ListAdapterPelvovik {
    /**
     * Leaves the item list to the base class defaults.
     */
    public NextBadgeBoxListAdapterPelvovik() {};

    public NextBadgeBoxListAdapterPelvovik(List<JSONObject> items) {
        super(items);
    }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching, as RecyclerView attaches the row itself.
        View v = mInflater.inflate(R.layout.next_badge_box_pelvovik, parent, false);
        return new NextBadgeBoxViewHolderPelvovik(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        // The conversion runs on every bind and is never cached.
        Badge badge = getObjectFromJson(items.get(position));
        if (badge != null) {
            holder.updateWithObject(badge);
        }
    }

    @Override
    public Badge getObjectFromJson(JSONObject json) {
        return Badge.objectFromJson(json);
    }

}
