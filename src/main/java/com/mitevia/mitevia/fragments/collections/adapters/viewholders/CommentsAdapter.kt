package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.utilities.Comment

/**
 * Exclusive [RecyclerView.Adapter] for
 * the [CommentViewHolder]
 *
 * @property comments is a list of [Comment] objects to show
 * @property listener is an interface that is used when the comments are clicked
 **/
class CommentsAdapter (private val comments:ArrayList<Comment>, private val listener: PostCommentsListener): RecyclerView.Adapter<CommentViewHolder>() {
    /**
     * Each row is built from the same layout. All rows share one listener, which is handed to the
     * holder by name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        //Aqui se indica el layout con el cual vamos a trabajar y los elementos que se necesitan
        val layoutInflater=LayoutInflater.from(parent.context)
        return CommentViewHolder(layoutInflater.inflate(R.layout.comments_to_widget_post_comments_pelvovik,parent,false), listener = listener)
    }

    /**
     * Binding only copies the Comment at this position into the views already in the holder. No
     * view is created here.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        /**
         * Here we sending the information to the holder so it can be setted in the layout
         */
        val commentWidget=comments[position]
        holder.show(commentWidget)
    }

    /**
     * The count is read on every layout pass, so a change to the list needs a notify call to be
     * shown.
     */
    override fun getItemCount(): Int {
        //se envia el numero de elementos que se va a colocar en el adapter
        return comments.size
    }
}
