/*
 * Reuses the MDRecyVAdapterHeadlinesCamus adapter but inflates its own suggestion layout for every
 * row, so each row gets an MDVHSearchND holder.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * The list is cast to ArrayList<Any?>? before it reaches the superclass, and a null list passes
 * through the cast unchanged.
 */
class MDRecyVRecentSearch(nListaNoticias: java.util.ArrayList<Any>?, nListener: MDNoticiaSelectedInterface?, isSuggestion: Boolean) : MDRecyVAdapterHeadlinesCamus(nListaNoticias as java.util.ArrayList<Any?>?, nListener, false,"Busqueda") {

    /**
     * viewType is not consulted here, so rows of every type share the camus_block_suggestion
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val _Layout: View = LayoutInflater.from(parent.context).inflate(R.layout.camus_block_suggestion, parent, false)
        return MDVHSearchND(_Layout)
    }

}
