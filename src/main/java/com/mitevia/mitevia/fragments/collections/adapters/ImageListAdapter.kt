/*
 * Shows a list of strings in a RecyclerView. Each row uses the image_user_pelvovik_choose layout
 * and is filled by ImageUserViewHolder.show.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ImageUserViewHolder

class ImageListAdapter(private val images: List<String>, private val onClick: (String) -> Unit) :
    RecyclerView.Adapter<ImageUserViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageUserViewHolder {
        // The click callback is given once, when the holder is created. Recycled rows keep it, and
        // binding only swaps the string.
        val layout: View = LayoutInflater.from(parent.context).inflate(R.layout.image_user_pelvovik_choose, parent, false)
        return ImageUserViewHolder(layout, onClick)
    }

    override fun onBindViewHolder(holder: ImageUserViewHolder, position: Int) {
        holder.show(images[position])
    }

    override fun getItemCount(): Int = images.size
}
