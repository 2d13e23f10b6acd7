/*
 * Binds a financial section. Its nested modules are shown as a vertical list through
 * MDAdapterFinancialND, which receives the selection interface so that rows can open items
 * themselves. The module title and see-more label are set on the holder's own views.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterFinancialND
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Clase para manejar datos financieros
 */
class MDVHFinancialListND(itemView: View?): MDVHNewsListND(itemView!!) {

    /**
     * Función para establecer los datos
     * @param nNoticia Any? Información a adaptar
     * @param nInterface MDNoticiaSelectedInterface? Interfaz para abrir noticia
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        // The list is built only when the layout has a RecyclerView; the cast inside assumes the
        // item is an MDCamusModule.
        if (mRecyclerView != null) {
            mRecyclerView?.layoutManager = LinearLayoutManager(mRecyclerView?.context, LinearLayoutManager.VERTICAL, false)
            val mlstItems = (nNoticia as MDCamusModule).getmModules()
            val adapter = MDAdapterFinancialND(mlstItems, nInterface)
            this.mRecyclerView?.adapter = adapter
            // Tells the RecyclerView that its size can change with the adapter's contents.
            this.mRecyclerView?.setHasFixedSize(false)
        }
        if (nNoticia is MDCamusModule) {
            setText(mtxtTitle, nNoticia.getmTitle())
            // See-more shows only for a non-empty link that is not the literal text "null"; for
            // example, "null" or "" hides it.
            this.mTxtSeeMore!!.visibility = if(nNoticia.getmLinkSeeMore()?.isNotEmpty() == true && nNoticia.getmLinkSeeMore() != "null") View.VISIBLE else View.GONE
        }
    }
}
