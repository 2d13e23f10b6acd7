package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.utilities.Argument

/**
 * Shows one card per Argument, in list order. Every card reports taps to the same listener.
 */
class CardUserDebateAdapter (private val debateInformation:ArrayList<Argument>, private val listener: DebateListener): RecyclerView.Adapter<DebateViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebateViewHolder {
        //Aqui se indica el layout con el cual vamos a trabajar y los elementos que se necesitan
        val layoutInflater= LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the card itself. The parent is still
        // passed so the layout params are resolved.
        return DebateViewHolder(layoutInflater.inflate(R.layout.card_user_comment_debate_pelvovik,parent,false), listener)
    }

    override fun getItemCount(): Int {
        //se envia el numero de elementos que se va a colocar en el adapter
        return debateInformation.size

    }

    override fun onBindViewHolder(holder: DebateViewHolder, position: Int) {
        // position is always within 0 until debateInformation.size.
        val commentWidget=debateInformation[position]
        holder.show(commentWidget)
    }
}
