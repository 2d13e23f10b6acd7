/*
 * Lists author entries in a RecyclerView and filters them by a text query. The adapter shows
 * autorList, the list passed to the constructor. completeAutorList keeps the full set that
 * setCompleteList supplies. autorSearch rebuilds autorList from that full set and redraws every
 * row. Each row is bound by MDVHAutorIndex, which also receives both callback interfaces.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusAutorLetter
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAutorIndex
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDSignAutor

class MDAdapterAutorList(private var autorList: ArrayList<MDCamusAutorLetter>, private val nInterface: MDNoticiaSelectedInterface, private val nInterfaceSign: MDSignAutor): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so autorSearch does nothing until setCompleteList has been called.
     */
    private var completeAutorList: ArrayList<MDCamusAutorLetter> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.camus_block_sign_small, parent, false)
        return MDVHAutorIndex(layout, nInterface, nInterfaceSign)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MDVHAutorIndex){
            val autor = autorList[position]
            holder.setContent(autor)
        }
    }

    fun setCompleteList(list: ArrayList<MDCamusAutorLetter>){
        // Appends rather than replaces, so passing the same list twice holds each entry twice.
        completeAutorList.addAll(list)
    }

    fun autorSearch(text: String){
        if(completeAutorList.isNotEmpty()){
            // Clears the constructor's list in place, so anyone sharing that list sees it change
            // too.
            autorList.clear()
            if(text != ""){
                for(letra in completeAutorList){
                    // Names are lowercased and the query is used as given; a match on any
                    // substring of the first or last name keeps the entry.
                    if(letra.authorName.lowercase().contains(text) || letra.authorLastN.lowercase().contains(text)){
                        autorList.add(letra)
                    }
                }
            }else{
                // An empty query restores every entry.
                autorList.addAll(completeAutorList)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = autorList.size
}
