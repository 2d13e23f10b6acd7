/*
 * Shows a list of related MDCamusModule items in a RecyclerView, inflating one
 * nd_md_holder_relateds row per item. Each row is handed its item together with the one listener
 * shared by all rows. The list and listener are public vars, so code holding the adapter can
 * replace them.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHRelateds
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import java.util.ArrayList

class MDAdapterRelateds(mRelatedList: ArrayList<MDCamusModule>, listener: MDNoticiaSelectedInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position in onBindViewHolder and sized in getItemCount, so binding and counting use
     * the same list.
     */
    var mRelatedList = mRelatedList
    var listener = listener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_relateds, parent, false)
        return MDVHRelateds(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is declared over the base ViewHolder type, so the cast check is needed; any
        // other holder type is left unbound.
        if (holder is MDVHRelateds) {

            holder.setInfoWithNoticiaWithSelectedListener(mRelatedList[position], listener)

        }
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return mRelatedList.size

    }

}
