/*
 * Lists push notification settings as one mixed list, where category entries appear as section
 * titles and all other entries as topic rows. getItemViewType tags each position,
 * onCreateViewHolder picks the layout and holder from that tag, and onBindViewHolder casts the
 * item to the model class that matches the holder.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusCategoriesPush
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTopicsPush
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHNotification
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHNotificationTitle

import java.util.ArrayList

class MDAdapterNotification(private val mdCamusTopics: ArrayList<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Categories give 0 and everything else gives 1; for example, [category, topic, topic] yields
     * the types 0, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mdCamusTopics?.get(position) is MDCamusCategoriesPush) {
            0
        } else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == 1) {
            val view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.camus_block_notification, parent,
                false
            )
            holder = MDVHNotification(view)
        } else {
            val view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.camus_block_notification_section, parent,
                false
            )
            holder = MDVHNotificationTitle(view)
        }

        return holder
    }

    /**
     * Any item that is not a category must be an MDCamusTopicsPush, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MDVHNotification) {
            (holder as MDVHNotification).setInfo(mdCamusTopics!![position] as MDCamusTopicsPush)
        } else if (holder is MDVHNotificationTitle) {
            (holder as MDVHNotificationTitle).setInfo(mdCamusTopics!![position] as MDCamusCategoriesPush)
        }
    }

    /**
     * mdCamusTopics must be non-null, or the !! throws.
     */
    override fun getItemCount(): Int {
        return mdCamusTopics!!.size
    }
}
