/*
 * The layout creates its only child, a single-line EditText, in code. Each search passes the
 * RouteListener set through setListener on to the router, or null if none was set.
 */
package com.mitevia.mitevia.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import com.mitevia.mitevia.R

/**
 * The navbar's search field. Submitting a query opens the SEARCH route for it and hides the form.
 */
class SearchFormViewPelvovik @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: RouterMitevia.RouteListener? = null

    init {
        val input = EditText(context)
        input.setHint(R.string.pelvovik_search_hint)
        input.setSingleLine()
        input.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The lambda ignores which editor action fired and always returns true, so the action is
        // consumed even when nothing happens. For example, "  " trims to "" and no navigation
        // follows.
        input.setOnEditorActionListener { _, _, _ ->
            val query = input.text.toString().trim()
            val route = RouterMitevia.getRoute("SEARCH")
            if (query.isNotEmpty() && route != null) {
                RouterMitevia.getInstance()!!.navigate(route, hashMapOf("q" to query), listener)
                // GONE hides this whole layout, not only the EditText.
                visibility = GONE
            }
            true
        }
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: RouterMitevia.RouteListener) {
        this.listener = listener
    }
}
