/*
 * Lists JSON debate-box records in a RecyclerView, parsing each into a DebateBox when it is bound.
 * The route listener given at construction is passed to every holder, so navigation from a row
 * reports to that listener rather than to this adapter.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.pelvovik_sdk.models.DebateBox;
import com.pelvovik.pelvovik_sdk.utils.Route;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.DebateBoxViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import org.json.JSONObject;

public class DebateBoxListAdapterPelvovik extends ListAdapterPelvovik implements RouterMitevia.RouteListener {
    private final RouterMitevia router = RouterMitevia.Companion.getInstance();
    private final RouterMitevia.RouteListener routeListener;

    /**
     * The listener is kept for the adapter's lifetime and handed to each holder it creates.
     */
    public DebateBoxListAdapterPelvovik(RouterMitevia.RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    @Override
    public void closeActivity(String link) {
    }

    @Override
    public void onRouteChange(Route route, Route currentRoute) {
    }

    @Override
    public void reloadUserInfo() {
    }

    @Override
    public void hasArgumentToReturnOnExit(ArgumentPelvovik argument) {
    }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        Context context = parent.getContext();

        v = LayoutInflater.from(context).inflate(R.layout.debate_box_pelvovik, parent, false);
        // The holder gets the parent's context along with the listener.
        return new DebateBoxViewHolderPelvovik(v, context, routeListener);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        DebateBox currentObject = getObjectFromJson(this.items.get(position));
        // Rows whose record parses to null are left unbound and keep their recycled content.
        if(currentObject != null) {
            holder.updateWithObject(currentObject);
        }
    }

    @Override
    public DebateBox getObjectFromJson(JSONObject data) {
        return DebateBox.objectFromJson(data);
    }
}
