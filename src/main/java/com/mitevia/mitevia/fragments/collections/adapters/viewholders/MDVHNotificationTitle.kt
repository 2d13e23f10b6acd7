/*
 * Shows a push-notification category as a heading above a nested vertical list of its topics. Each
 * bind sets the heading text, hides the heading when the category has no topics, and replaces the
 * nested adapter with a new MDAdapterNotification over the category's topic list.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusCategoriesPush
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterNotification

class MDVHNotificationTitle (nitemview: View): RecyclerView.ViewHolder(nitemview) {
    private val _sectionTitle: TextView = nitemview.findViewById(R.id.textSection) as TextView
    private val _rvtopics: RecyclerView = nitemview.findViewById(R.id.rvtopics) as RecyclerView
    private var _mdAdapterNotification: MDAdapterNotification? = null

    init {
        // The nested list is always vertical, so its layout manager is set once and kept across
        // rebinds.
        _rvtopics.layoutManager = LinearLayoutManager(_rvtopics.getContext(), LinearLayoutManager.VERTICAL, false)
    }

    fun setInfo(nSectionTitle: MDCamusCategoriesPush){
        // The heading is visible only when there is at least one topic; for example, 0 topics
        // hides it and 3 topics show it.
        if ( nSectionTitle.getmTopics().size > 0 ){
            _sectionTitle.setText(nSectionTitle.getmName())
            _sectionTitle.setVisibility(View.VISIBLE)
        }else{
            _sectionTitle.setVisibility(View.GONE)
        }

        _sectionTitle.setText(nSectionTitle.getmName())

        // A new adapter is created on every bind, so the nested list always reflects the bound
        // category's topics.
        _mdAdapterNotification = MDAdapterNotification(nSectionTitle.getmTopics())
        _rvtopics.setAdapter(_mdAdapterNotification)
    }
}
