/*
 * Holder for a single letter. setLetter puts the letter in txtLetter, and letterSelected and
 * letterDefault switch its colours between a red background with white text and a white background
 * with grey text. Which holder is selected is decided by the caller, and nInterface is only stored
 * here.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHLetter : RecyclerView.ViewHolder{

    private var txtLetter: TextView
    val nInterface: MDNoticiaSelectedInterface

    constructor(itemView: View, nInterface: MDNoticiaSelectedInterface) : super(itemView) {
        this.nInterface = nInterface
        txtLetter = itemView.findViewById<TextView>(R.id.txtLetter)
    }

    fun setLetter(letter: String){
        txtLetter.setText(letter)
    }

    /**
     * Each colour method sets both the background and the text colour, so calling either one fully
     * replaces the other's look on a recycled holder.
     */
    fun letterSelected() {
        txtLetter.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.rojoMiteviaND ))
        txtLetter.setTextColor(ContextCompat.getColor(itemView.context, R.color.blanco))
    }

    fun letterDefault() {
        txtLetter.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.blanco))
        txtLetter.setTextColor(ContextCompat.getColor(itemView.context, R.color.grisResumen))
    }

}
