/*
 * Shows each topicBoolean entry as one checkbox row in a RecyclerView. Every row gets the sheet
 * and the MDChangeButton listener, so a toggle updates its entry and reports its tag. The adapter
 * uses a single view type, and item ids equal positions.
 */
package com.mitevia.mitevia.notificaciones

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDChangeButton

class MDAdapterTopics(
    private val array: ArrayList<topicBoolean>?,
    private val topicsFragment: ModalBottomSheet,
    private val mdChangeButtom :MDChangeButton
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)

        return MDTopicsHolder(v.inflate(R.layout.items_topics_notification_dialog, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MDTopicsHolder) {
            holder.bind(array!![position], topicsFragment,mdChangeButtom)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        // The cast throws if array is null, as does the !! in onBindViewHolder, so a list must
        // always be supplied.
        return (array as ArrayList<*>).size
    }

}
