/*
 * Reuses the supplements adapter with its own row layout and adds a delete action. Each bind first
 * runs the parent's binding, which sets the content and the download listener, and then attaches
 * the delete click to the same MDVHPrintedND holder.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPrintedND
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDeleteEPaper
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper

class ADAdapterEPaperDownloads(supplements : ArrayList<ADEPaper>?)  : ADAdapterSupplements(supplements){

    /**
     * Set through setOnClickDeleteEPaper; when it is null, taps on delete do nothing.
     */
    private var _onClickDeleteEPaper : MDOnClickDeleteEPaper? = null

    fun setOnClickDeleteEPaper(onClickDeleteEPaper : MDOnClickDeleteEPaper?) {
        _onClickDeleteEPaper = onClickDeleteEPaper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_adepaper_downloads, parent, false)
        return MDVHPrintedND(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as MDVHPrintedND).imageDelete!!.setOnClickListener {
            _onClickDeleteEPaper?.onClickDeleteEPaper(_supplements!![holder.getAdapterPosition()])
        }
    }

}
