/*
 * Lists podcast modules in a RecyclerView using the nd_holder_podcast_program layout.
 * MDVHDialogPodcast.setInfoForSelectedPodcast gives each row its module and the dialog callback.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcastModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHDialogPodcast
import com.mitevia.mitevia.fragments.interfaces.MDonDialogPodcast

class MDAdapterChoosePodcast(
        private val listaPodcast: ArrayList<MDCamusPodcastModule>,
        private val dialogPodcast: MDonDialogPodcast
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.nd_holder_podcast_program, parent, false)
        return MDVHDialogPodcast(layout)
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // The item is read before the type check, so the position must be valid. Only
        // MDVHDialogPodcast holders are filled, and this adapter creates only that type.
        val usr = listaPodcast[position]
        if (holder is MDVHDialogPodcast) {
            holder.setInfoForSelectedPodcast(usr, dialogPodcast)
        }
    }

    override fun getItemCount(): Int {
        return listaPodcast.size
    }
}
