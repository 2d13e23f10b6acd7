/*
 * Lists menu items in a RecyclerView from the holder_alert_impreso layout.
 * MDVHDialogImpreso.setImpreso receives each item and the shared widget-item listener.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHDialogImpreso
import com.mitevia.mitevia.fragments.interfaces.MDListenerImpresoWidgetItem
import java.util.LinkedList

class MDAdapterDialogImpreso(private val mLista: LinkedList<MDCamusMenuItem>?, private val listenerImpresoWidgetItem: MDListenerImpresoWidgetItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_alert_impreso, parent, false)
        return MDVHDialogImpreso(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MDVHDialogImpreso) {
            // A null list gives zero items, so this line is never reached with mLista null; the !!
            // throws only on a null element. LinkedList.get walks the list, so each bind takes
            // time proportional to the position.
            holder.setImpreso(mLista?.get(position)!!, listenerImpresoWidgetItem)
        }
    }

    override fun getItemCount(): Int {
        return mLista?.size?: 0
    }
}
