/*
 * Shows the alphabet as letter cells, highlights one selected letter and reports each choice as a
 * path built from the lowercased letter. selectedItem holds the highlighted position and is read
 * on every bind. A click updates selectedItem, rebinds all cells through notifyDataSetChanged,
 * then reports the path. firstTime makes the first bind of position 0 report the default letter
 * once.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHLetter
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDSignAutor

class MDAdapterSignAutor(private val alphabet: Array<String>, private val nInterface: MDNoticiaSelectedInterface, private val nInterfaceSign: MDSignAutor) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position of the highlighted letter; it starts at 0, so the first letter is selected before
     * any click.
     */
    var selectedItem: Int = 0

    /**
     * Cleared after the initial report, so later rebinds of position 0 do not report it again.
     */
    var firstTime = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.camus_block_letter, parent, false)
        // Each letter holder gets the news selection interface, while letter choices are reported
        // through nInterfaceSign.
        return MDVHLetter(view, nInterface)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MDVHLetter) {
            holder.setLetter(alphabet[position])
            // Every bound cell is set to either selected or default styling, because recycled
            // holders may still carry the other state.
            if (selectedItem == position) {
                holder.letterSelected()
                // On the first bind, report the initially selected letter once
                if (position == 0 && selectedItem ==0 && firstTime ){
                    // For example, a letter "A" is reported as "/authors/a".
                    nInterfaceSign.onLetterSelect("/authors/"+ alphabet[position].lowercase())
                    firstTime = false
                }
            } else {
                holder.letterDefault()
            }
            // The listener captures this bind's position; notifyDataSetChanged rebinds every cell,
            // replacing the listeners and resetting the highlights.
            holder.itemView.setOnClickListener {
                // Set before notifyDataSetChanged, so the rebind highlights the new selection.
                selectedItem= position
                notifyDataSetChanged()
                nInterfaceSign.onLetterSelect("/authors/"+ alphabet[position].lowercase())
            }

        }
    }

    override fun getItemCount(): Int {
        return alphabet.size

    }

}
