/*
 * Base for this list's row holders: adapters bind a row by passing its converted model object to
 * updateWithObject.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListViewHolderPelvovik extends RecyclerView.ViewHolder {
    public ListViewHolderPelvovik(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void updateWithObject(Object object);
}
