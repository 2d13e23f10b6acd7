/*
 * Binds a parent module whose child modules are split by position: child 0 fills the inherited
 * title, author, section and image views, children 1 to 4 feed the inherited mRecyclerView as a
 * horizontal strip, and children from 5 onward feed a three-column vertical grid. The parent's own
 * image goes to the logo view, and the main image and both lists report taps to the same selection
 * interface.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVNews
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHDomingaListND(itemView: View?) : MDVHNewsListND(itemView!!) {

    val imgDomingaLogo: ImageView = itemView!!.findViewById(R.id.domingaLogo)
    val mRecyclerSecondary: RecyclerView = itemView!!.findViewById(R.id.recyclerSecondaryViewList)

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        val mNouticiasPrimary = ArrayList<MDCamusModule>()
        val mNoticiasSecondary = ArrayList<MDCamusModule>()
        var mainContentNews : MDCamusModule? = null
        if (nNoticia is MDCamusModule) {
            setImageToView(imgDomingaLogo, setImagUrl(nNoticia))
            // For example, seven children give child 0 as the main story, four primary items and
            // two secondary items, while a single child leaves both lists empty.
            nNoticia.getmModules().forEachIndexed { index, any ->
                when(index){
                    0 -> {
                        mainContentNews = any as MDCamusModule
                    }
                    1 -> {
                        mNouticiasPrimary.add(any as MDCamusModule)
                    }
                    2 -> {
                        mNouticiasPrimary.add(any as MDCamusModule)
                    }
                    3 -> {
                        mNouticiasPrimary.add(any as MDCamusModule)
                    }
                    4 -> {
                        mNouticiasPrimary.add(any as MDCamusModule)
                    }
                    else -> mNoticiasSecondary.add(any as MDCamusModule)
                }
            }
        }
        // Main story header
        if(mainContentNews!=null){
            setText(mtxtTitle,mainContentNews?.getmTitle())
            setText(mtxtAutor,mainContentNews?.getmAutor())
            setText(mtxtSeccion,mainContentNews?.getmSection())
            // The image and its listener are cleared first so a reused view keeps no earlier
            // story's picture or tap target when the thumbnail checks below fail.
            mimgNoticia?.setImageDrawable(null)
            mimgNoticia?.setOnClickListener(null)
            if (mainContentNews?.getmThumbnail() != null){
                if (mainContentNews?.getmThumbnail()?.getmUrl() != null && mainContentNews?.getmThumbnail()?.getmUrl() != "") {
                    // The literal text "null" counts as a missing URL, so only other non-empty
                    // URLs load the image and make it clickable.
                    if (mainContentNews?.getmThumbnail()?.getmUrl() != "null") {
                        setImageToView(mimgNoticia, setImagUrl(mainContentNews as MDCamusModule))
                        mimgNoticia!!.setOnClickListener {
                            nInterface!!.onSelected(mainContentNews)
                        }
                    }
                }
            }

        }


        if (!mNouticiasPrimary.isNullOrEmpty()) {
            // With horizontal orientation the span count of 4 sets rows, so the up to four primary
            // items fill a single column.
            mRecyclerView?.layoutManager = GridLayoutManager(mRecyclerSecondary.context, 4, RecyclerView.HORIZONTAL, false)
            mRecyclerView?.adapter = MDRecyVNews(
                mNouticiasPrimary,
                nInterface,
                true,
                false,
                true,
                4,
                ""
            )
        }
        // An empty list leaves whatever adapter the view already had in place, here and for the
        // primary list above.
        if (!mNoticiasSecondary.isNullOrEmpty()) {
            mRecyclerSecondary.setNestedScrollingEnabled(false)
            mRecyclerSecondary.layoutManager = GridLayoutManager(mRecyclerSecondary.context, 3, RecyclerView.VERTICAL, false)
            mRecyclerSecondary.adapter =
                MDRecyVNews(mNoticiasSecondary, nInterface, false, false, true, 4, "")
        }
    }
}
