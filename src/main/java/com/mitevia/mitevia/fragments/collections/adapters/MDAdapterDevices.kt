/*
 * Shows a list of device entries in a RecyclerView, each built from the camus_block_devices layout
 * and bound by MDVHDevices.setData.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHDevices
import com.mitevia.mitevia.models.milenioimpresodigital.DevicesItemResponse

class MDAdapterDevices(deviceList: ArrayList<DevicesItemResponse>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mDispositivos: ArrayList<DevicesItemResponse> = arrayListOf()

    /**
     * Replaces the initial empty list with the caller's list itself. The adapter therefore shows
     * that shared list, and later changes to it need a notify call to appear.
     */
    init {
        mDispositivos = deviceList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.camus_block_devices, parent, false)
        return MDVHDevices(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val select = mDispositivos[position]
        if (holder is MDVHDevices) {
            holder.setData(select)
        }
    }

    override fun getItemCount(): Int {
        return mDispositivos.size
    }
}
