/*
 * Binds an MDCamusModule's title, heading, abstract and image, then fills the inherited
 * RecyclerView with a horizontal row of the module's own child modules. The row is hidden when
 * there are none. Each bind stores the item and listener on the inherited fields.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVNews
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHProgramsList(itemView: View?) : MDVHStandardND(itemView!!) {
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?){
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        setText(mtxtTitle, (nNoticia as MDCamusModule).mTitle)

        setText(mtxtHeading, (nNoticia).mHeading)

        setText(mtxtAbstract, nNoticia.mAbstract)

        setImageToView(mimgNoticia, setImagUrl(nNoticia))

        // A null or empty child list takes the else branch, so a recycled holder never keeps
        // another item's row.
        if(nNoticia.mModules != null && nNoticia.mModules.size > 0){
            // A new adapter is built on every bind and passed the same selection listener, so taps
            // on children reach the same handler as the parent.
            var mAdapter = MDRecyVNews(nNoticia.mModules, nInterface, false, false, false, 1, "")

            mRecyclerView?.visibility = View.VISIBLE
            mRecyclerView?.adapter = mAdapter
            // Horizontal orientation with no reverse layout, so the children scroll sideways in
            // list order.
            mRecyclerView?.layoutManager = LinearLayoutManager(mRecyclerView?.getContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        else{

            mRecyclerView?.visibility = View.GONE
        }
    }
}
