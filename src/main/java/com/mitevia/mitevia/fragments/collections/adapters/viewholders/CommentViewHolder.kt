package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mitevia.mitevia.R
import com.mitevia.mitevia.utilities.Comment

/**
 * A [RecyclerView.ViewHolder] that sets the information
 * to the comments widget in post
 *
 * @property listener interface to manage comments interactions
 *
 * @param v view inflated previously
 **/
class CommentViewHolder (v:View,private val listener:PostCommentsListener): RecyclerView.ViewHolder(v) {
    //Se declaran los elementos del layout que se van a interactuar
    private val userProfilePhoto=v.findViewById<ImageView>(R.id.userProfilePhoto)
    private val userName=v.findViewById<TextView>(R.id.userName)
    private val userPoints=v.findViewById<TextView>(R.id.userPoints)
    private var commentHour=v.findViewById<TextView>(R.id.commentHour)
    private val commentHourPaddingLeft=commentHour.paddingLeft
    private val userComment=v.findViewById<TextView>(R.id.userComment)

    /**
     * Set the information to the widget and prepare the click listener
     *
     * @param commentWidget the comment information shown in the card
    **/
    fun show(commentWidget: Comment){
        userName.text=commentWidget.userName
        commentHour.text=commentWidget.commentHour
        // "horas" also contains "hora", so any hour text with "hora" gets a 32 px left inset. The
        // value is in raw pixels, not dp. Other texts keep the layout's padding.
        if (commentWidget.commentHour.toString().contains("horas") || commentWidget.commentHour.toString().contains("hora")) {
            commentHour.setPadding(32, commentHour.paddingTop, commentHour.paddingRight, commentHour.paddingBottom)
        } else {
            commentHour.setPadding(commentHourPaddingLeft, commentHour.paddingTop, commentHour.paddingRight, commentHour.paddingBottom)
        }
        setClickableText(userComment, commentWidget.comment)
        // Glide is tied to the view's context, so the request ends with that context's lifecycle.
        Glide.with(userProfilePhoto.context).load(commentWidget.userImage).into(userProfilePhoto)
    }

    /**
     * Sets the comment text followed by a clickable " Leer más" that opens the comments
     *
     * @param textView the view where the comment is shown
     * @param firstSpan the comment of the user
     **/
    private fun setClickableText(textView: TextView, firstSpan: String) {
        val clickableSpan: ClickableSpan
        val ssb = SpannableStringBuilder()
        // The comment is appended first, so its length marks where the link starts.
        val spanClickable = SpannableString(firstSpan)
        val spanAction = SpannableString(" Leer más")
        ssb.append(spanClickable)
        clickableSpan=object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.openComments()
            }
            // Only the " Leer más" range is drawn in black bold without underline. The comment
            // keeps the TextView's own style.
            override fun updateDrawState(ds: TextPaint) { // override updateDrawState
                super.updateDrawState(ds)
                ds.isUnderlineText = false // set to false to remove underline
                ds.color = Color.BLACK
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
        ssb.append(spanAction)
        // Example: for "Hola" (length 4) the span covers 4 to 13, the 9 chars of " Leer más". An
        // empty comment makes the whole text the link. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        ssb.setSpan(clickableSpan, firstSpan.length, firstSpan.length + " Leer más".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(ssb, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the TextView never sends taps to the ClickableSpan, so
        // openComments would not fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
