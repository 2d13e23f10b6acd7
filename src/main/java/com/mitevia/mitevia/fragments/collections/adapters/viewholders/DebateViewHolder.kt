/*
 * Binds an Argument to a debate card. It shows the user name, the comment text followed by a bold
 * "...Leer más" suffix, the profile photo loaded with Glide, and the read-more label. A tap
 * anywhere on the card calls the shared DebateListener.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mitevia.mitevia.R
import com.mitevia.mitevia.utilities.Argument

class DebateViewHolder (private val view: View, private val listener:DebateListener): RecyclerView.ViewHolder(view) {

    private val userName=view.findViewById<TextView>(R.id.userNameDebate)
    private val userComment=view.findViewById<TextView>(R.id.userCommentDebate)
    private val photoUser=view.findViewById<ImageView>(R.id.userProfilePhotoDebate)
    private val readMoreComments=view.findViewById<TextView>(R.id.buttonArgumentos)

    fun show(userCardInformation: Argument){
        var formattedString = SpannableStringBuilder().append(userCardInformation.comment)
        // SPAN_INCLUSIVE_EXCLUSIVE would also bold text inserted at the span start, but nothing is
        // inserted after this call.
        val boldSpan = StyleSpan(Typeface.BOLD)
        // the start is taken before appending, so only "...Leer más" is bold
        formattedString.setSpan(boldSpan, formattedString.length, formattedString.append("...Leer más").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        userName.text=userCardInformation.userName
        userComment.text=formattedString
        Glide.with(photoUser.context).load(userCardInformation.userImage).into(photoUser)
        readMoreComments.text=userCardInformation.readMoreArguments
        // The listener is set again on every bind. openDebate takes no arguments, so every card
        // reports the same event whatever its Argument.
        view.setOnClickListener {
            listener.openDebate()
        }
    }
}
