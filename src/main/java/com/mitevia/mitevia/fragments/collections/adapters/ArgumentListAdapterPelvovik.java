/*
 * Adapts a list of JSON argument records for a RecyclerView. Each row's holder is built with the
 * adapter's debate and depth, and each bind parses the record at that position into an argument
 * and hands it to the holder.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ArgumentViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik;
import com.mitevia.mitevia.utilities.DebatePelvovik;

import org.json.JSONObject;

/**
 * Every argument row inflates argument_pelvovik and gets the same debate and depth given at
 * construction.
 */
public class ArgumentListAdapterPelvovik extends ListAdapterPelvovik {

    private DebatePelvovik debate;
    private int depth;

    public ArgumentListAdapterPelvovik(DebatePelvovik debate, int depth) {
        this.debate = debate;
        this.depth = depth;
    }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.argument_pelvovik, parent, false);
        // Each new holder receives the parent's context as well as the debate and depth held by
        // this adapter.
        return new ArgumentViewHolderPelvovik(v,parent.getContext(), debate, depth);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        ArgumentPelvovik currentObject = getObjectFromJson(this.items.get(position));
        // When parsing yields null the row is not bound, so a recycled holder keeps its earlier
        // content.
        if(currentObject != null) {
            holder.updateWithObject(currentObject);
        }
    }

    @Override
    public ArgumentPelvovik getObjectFromJson(JSONObject data) {
        return ArgumentPelvovik.objectFromJson(data);
    }
}
