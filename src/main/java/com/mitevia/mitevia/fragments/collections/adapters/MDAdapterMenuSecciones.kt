/*
 * Lists menu sections, binding the menu item at each position to a section holder that always uses
 * one layout.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHMenuSeccion

import java.util.LinkedList

class MDAdapterMenuSecciones(var mdCamusMenuItem: LinkedList<MDCamusMenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_seccion, parent, false)
        return MDVHMenuSeccion(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MDVHMenuSeccion. get on a
     * LinkedList walks from the nearer end, so each bind costs time in proportion to that
     * distance.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MDVHMenuSeccion).setInfo(mdCamusMenuItem.get(position))

    }

    override fun getItemCount(): Int {
        return mdCamusMenuItem.size
    }

    /**
     * A single type of 0 lets any recycled holder be reused for any row.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
