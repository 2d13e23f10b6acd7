/*
 * Shows JSON badge records in a RecyclerView: each record is parsed into a Badge at bind time and
 * passed to a holder inflated from badge_box_pelvovik.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.pelvovik_sdk.models.Badge;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.BadgeBoxViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;

import java.util.List;

import org.json.JSONObject;

public class BadgeBoxListAdapterPelvovik extends ListAdapterPelvovik {
    public BadgeBoxListAdapterPelvovik() {}
    /**
     * Starts with the caller's list as its items; the base class keeps that list rather than a
     * copy.
     */
    public BadgeBoxListAdapterPelvovik(List<JSONObject> items){ super(items); }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_box_pelvovik, parent, false);
        return new BadgeBoxViewHolderPelvovik(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        Badge currentObject = getObjectFromJson(this.items.get(position));

        // A null parse result skips the bind, leaving a recycled holder with its previous badge.
        if(currentObject != null) {
            holder.updateWithObject(currentObject);
        }

    }

    @Override
    public Badge getObjectFromJson(JSONObject data) {
        return Badge.objectFromJson(data);
    }
}
