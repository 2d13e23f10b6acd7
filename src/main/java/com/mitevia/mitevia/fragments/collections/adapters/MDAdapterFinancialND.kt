/*
 * Shows at most the first two entries of a module list as compact rows sharing one selection
 * listener, each built from the same base layout.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHBaseSnBaseND
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import java.util.ArrayList

class MDAdapterFinancialND(private val moduleList: ArrayList<Any>, var nInterface: MDNoticiaSelectedInterface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.nd_md_holder_base_snbase,
            parent, false)


        return MDVHBaseSnBaseND(view)
    }

    /**
     * Every row hides its card view; the row at position 0 shows a divider, while the row at
     * position 1 hides its image instead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MDVHBaseSnBaseND) {
            val nd = holder as MDVHBaseSnBaseND

            nd.setInfoWithNoticiaWithSelectedListener(moduleList[position], nInterface)
            nd.hideCardview()

            if(position == 0){
                nd.showDivider()
            }else {
                nd.hideImage()
            }
        }
    }

    override fun getItemCount(): Int {
        // Caps the count at two: a list of 5 shows 2 rows, a list of 1 shows 1, and an empty list
        // shows none.
        return if (moduleList.size < 2) {
            moduleList.size
        } else 2
    }
}
