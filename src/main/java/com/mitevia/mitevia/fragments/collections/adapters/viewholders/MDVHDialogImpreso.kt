/*
 * Shows one menu entry as a tappable row. setImpreso stores the entry and its listener, and a tap
 * sends the entry's link and title to that listener and then asks it to close the alert.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDListenerImpresoWidgetItem

class MDVHDialogImpreso(itemView: View ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val mtxtImpreso: TextView

    private var mdListenerImpresoWidgetItem: MDListenerImpresoWidgetItem? = null
    private var mdCamusMenuItem: MDCamusMenuItem? = null

    init {
        // A tap anywhere on the row reaches onClick, which needs setImpreso to have run with a
        // non-null listener first.
        itemView.setOnClickListener(this)
        mtxtImpreso = itemView.findViewById(R.id.txtImpreso)
    }

    fun setImpreso(mdCamusMenuItems: MDCamusMenuItem,
                   listenerImpresoWidgetItem: MDListenerImpresoWidgetItem?) {
        mdCamusMenuItem = mdCamusMenuItems
        mdListenerImpresoWidgetItem = listenerImpresoWidgetItem
        // The "Descargados" entry is displayed as "Por Zona".
        mtxtImpreso.text = if ( mdCamusMenuItems.getmTitle() == "Descargados" ) "Por Zona" else mdCamusMenuItems.getmTitle()
    }

    override fun onClick(view: View) {
         // A url equal to the text "null" is sent as an empty string, and the "Descargados" title
         // is sent as an empty title.
         mdListenerImpresoWidgetItem!!.impresoWidgetSelection(if(mdCamusMenuItem!!.getmUrl() == "null") "" else mdCamusMenuItem!!.getmUrl(),
             if(mdCamusMenuItem!!.getmTitle() != "Descargados") mdCamusMenuItem!!.getmTitle() else "")
        mdListenerImpresoWidgetItem!!.closeAlert()
    }

}
