/*
 * Lists the sub-items of one MDCamusMenuItem vertically. The primary constructor stores the item
 * in the arguments under "menuItem", and onCreateView reads it back from there rather than from
 * the constructor. The no-argument constructor exists for framework recreation.
 */
package com.mitevia.mitevia.fragments.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.MDFragCBaseCamus
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterMenuSecciones
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper

class MDFragMenuSecciones(var mdCamusMenuItem: MDCamusMenuItem) : MDFragCBaseCamus() {

    // Made by the framework when the activity is recreated: the item comes back with the arguments.
    constructor() : this(MDCamusMenuItem())

    init {
        // Runs for both constructors, so the arguments always hold a "menuItem" entry.
        arguments = Bundle().apply { putParcelable("menuItem", mdCamusMenuItem) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view      = inflater.inflate(R.layout.fragment_menusecciones, container, false) as ViewGroup
        val recycler  = view.findViewById<RecyclerView>(R.id.rvMenusecciones)
        // Overwrites the property with the stored copy; the !! requires the entry to exist.
        mdCamusMenuItem = requireArguments().getParcelable("menuItem")!!
        // A null or empty list leaves the RecyclerView without an adapter, so nothing is shown.
        if (mdCamusMenuItem.getmMenuItemsList() != null && mdCamusMenuItem.getmMenuItemsList()!!.isNotEmpty()) {
            recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
            val menuti = MDAdapterMenuSecciones(mdCamusMenuItem.getmMenuItemsList()!!)
            recycler.setHasFixedSize(false)
            recycler.adapter = menuti
        }

        return view
    }

    override fun onClickDownloadEPaper(ePaper: ADEPaper?, imageDownload: ADImageViewDownloadEPaper?, progressDownload: ProgressBar?, imageCancel: ImageView?, progressWaiting: ProgressBar?) {
        TODO("Not yet implemented")
    }
}
