/*
 * Lists related media modules in one row layout, handing each module and the shared listener to a
 * related-video holder.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHRelatedVideo
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import java.util.ArrayList

/**
 * Both fields are public vars; a new list assigned to mListaMedias takes effect only once rows are
 * counted or bound again.
 */
class MDAdapterRelatedVideos(var mListaMedias: ArrayList<MDCamusModule>?, var listener: MDNoticiaSelectedInterface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ntv_relacionado, parent, false)
        return MDVHRelatedVideo(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If mListaMedias becomes null between counting and binding, the holder is given null
        // instead of a module.
        if (holder is MDVHRelatedVideo) {
            (holder as MDVHRelatedVideo).setInfoWithNoticiaWithSelectedListener(mListaMedias?.get(position), listener)
        }
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows instead of failing.
     */
    override fun getItemCount(): Int {
        return if(mListaMedias == null){
            0
        }else{
            mListaMedias!!.size
        }
    }
}
