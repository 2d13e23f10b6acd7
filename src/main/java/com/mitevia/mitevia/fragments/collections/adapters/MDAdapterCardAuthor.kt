/*
 * Shows author cards in a RecyclerView, choosing a tablet or phone layout, and links each card to
 * an author slug. For each row, it searches arrayAuthors for the first entry whose name equals the
 * card item's title. It passes that entry's slug to MDVHAuthor before the holder fills the card
 * and wires the selection listener.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAuthor
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import org.json.JSONObject

class MDAdapterCardAuthor(
        private var arrayCardAuthor: ArrayList<Any>,
        var listener: MDNoticiaSelectedInterface,
        private var arrayAuthors: ArrayList<JSONObject>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout: Int = if (!MDCamusSDK.isTablet()) R.layout.nd_md_holder_card_author else R.layout.nd_md_holder_card_author_tablet
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return MDVHAuthor(v)
    }

    override fun getItemCount(): Int {
        return arrayCardAuthor.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Looked up and made visible before the holder type check, so the card_author view must
        // exist in both layouts.
        val dataAuthor = holder.itemView.findViewById<ConstraintLayout>(R.id.card_author)
        dataAuthor.visibility = View.VISIBLE
        if (holder is MDVHAuthor) {
            for (authors: JSONObject in arrayAuthors) {
                // Entries whose slug is empty or the text "null" are skipped. If no entry matches,
                // setDataUrl is not called for this row.
                if (authors.optString("slug", "").isNotEmpty() && authors.optString("slug", "") != "null") {
                    // Each card item is cast to JSONObject, so any other element type throws here.
                    if (authors.optString("name", "") == (arrayCardAuthor[position] as JSONObject).optString("title", "")) {
                        holder.setDataUrl(authors.optString("slug", ""))
                        break
                    }
                }
            }
            holder.setInfoWithNoticiaWithSelectedListener(arrayCardAuthor[position], listener)
        }
    }
}
