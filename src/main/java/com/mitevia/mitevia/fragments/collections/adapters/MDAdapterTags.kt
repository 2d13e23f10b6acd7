/*
 * Lists tags in a RecyclerView, inflating one nd_md_holder_tags row per entry. Each entry is
 * passed with the shared listener to its MDVHTags holder. Entries are typed Any, so the adapter
 * places no type on them.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHTags
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import java.util.ArrayList

class MDAdapterTags(tagsMitevia: ArrayList<Any>, listener: MDNoticiaSelectedInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable: replacing it changes what the next bind and item count read.
     */
    var tagsMitevia = tagsMitevia
    var listener = listener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_tags, parent, false)
        return MDVHTags(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are skipped without binding.
        if (holder is MDVHTags) {

            holder.setInfoWithNoticiaWithSelectedListener(tagsMitevia[position], listener)

        }
    }

    override fun getItemCount(): Int {
        // An empty list yields no rows and no binds.
        return tagsMitevia.size

    }

}
