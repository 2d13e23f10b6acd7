package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Viewholder de slider (carrusel de titulares)
 *
 * Muestra título e imagen del módulo y una lista horizontal con sus titulares
 */
class MDVHSliderND(itemView : View) : MDVHStandardND(itemView) {

    /**
     * Asigna título, imagen y lista de titulares al slider
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?)
    {
        // titulo
        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
        // The cast above smart-casts nNoticia to MDCamusModule from here on. Any other type throws
        // ClassCastException.
        setImageToView(mimgNoticia,setImagUrl(nNoticia))
        // actualiza el adaptador del RecyclerView con la lista de titulares
        val recyclerViewAdapter = MDRecyVAdapterHeadlinesCamus(
                nNoticia.getmModules(),
                nInterface,
                true,
                "")
        // A new adapter replaces the previous one on every bind, so a recycled slider never shows
        // the headlines of an earlier item.
        if (mRecyclerView != null) {
            // The list is horizontal and not reversed, so headlines read left to right in module
            // order.
            val mLayoutManager = LinearLayoutManager(mRecyclerView!!.context, RecyclerView.HORIZONTAL, false)
            mRecyclerView!!.layoutManager=mLayoutManager
            mRecyclerView!!.setHasFixedSize(false)
            mRecyclerView!!.adapter = recyclerViewAdapter
        }
    }
}
