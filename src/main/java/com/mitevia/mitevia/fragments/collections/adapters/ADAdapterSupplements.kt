/*
 * Shows a nullable list of ADEPaper items as rows built by MDVHPrintedND, passing each holder its
 * item and the optional download listener. The list field is public and the class is open, so
 * subclasses such as the downloads adapter read the same items by position.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPrintedND
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDownloadEPaper
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper

open class ADAdapterSupplements : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list gives zero rows, so onBindViewHolder never indexes into it.
     */
    var _supplements: ArrayList<ADEPaper>? = null

    private var _onClickDownloadEPaper : MDOnClickDownloadEPaper? = null

    constructor(supplements : ArrayList<ADEPaper>?){

        this._supplements = supplements

    }

    /**
     * The listener is handed to holders only when they are bound, so a change reaches rows on
     * screen only after they are bound again.
     */
    fun setOnClickDownloadEPaper(onClickDownloadEPaper : MDOnClickDownloadEPaper?) {
        _onClickDownloadEPaper = onClickDownloadEPaper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.camus_block_supplements, parent, false)
        return MDVHPrintedND(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MDVHPrintedND) {
            (holder).setInfoWithNoticiaWithSelectedListener(_supplements!![position] , null, _onClickDownloadEPaper)
        }
    }

    override fun getItemCount(): Int {
        return if (_supplements != null) _supplements!!.size else 0
    }
}
