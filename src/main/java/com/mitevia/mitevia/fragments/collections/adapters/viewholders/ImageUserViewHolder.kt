/*
 * Loads an image string into a thumbnail with Glide, and on tap passes that same string to the
 * callback supplied when the holder was made.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mitevia.mitevia.R

class ImageUserViewHolder (view: View, private val onClick: (String) -> Unit) : RecyclerView.ViewHolder(view) {

    private val userImage=view.findViewById<ImageView>(R.id.userImageChoose)

    fun show(image: String){
        Glide.with(userImage).load(image).into(userImage)
        // The listener is set again on every bind, so a recycled holder reports its current image.
        userImage.setOnClickListener {
            onClick(image)
        }
    }
}
