/*
 * Fills the header with the query and puts two paginated lists under it, debates from "groups" and
 * users from "users", both searched with q. A null query becomes an empty string in the header and
 * in the search.
 */
package com.mitevia.mitevia.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.DebateBoxListAdapterPelvovik
import com.mitevia.mitevia.fragments.collections.adapters.UserBoxListAdapterPelvovik
import com.mitevia.mitevia.utilities.RouterMitevia

/**
 * Results of a community search: the debates and the users that match query, each a paginated
 * list whose rows navigate through pelvovikListener.
 */
class SearchFragmentPelvovik(private val query: String?, private val pelvovikListener: RouterMitevia.RouteListener?) :
    Fragment(R.layout.fragment_search_pelvovik) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.search_header).text = getString(R.string.pelvovik_search_results, query ?: "")
        // Both lists are given this same map.
        val params = hashMapOf("q" to (query ?: ""))
        // The child fragment manager restores the lists when the fragment is recreated, so they
        // are added only when the debate slot is empty, and this avoids a second pair.
        if (childFragmentManager.findFragmentById(R.id.debate_list) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.debate_list, PaginatedListFragmentPelvovik("groups", "CLIENT",
                    DebateBoxListAdapterPelvovik(pelvovikListener), params, null, null, null))
                .add(R.id.user_list, PaginatedListFragmentPelvovik("users", "CLIENT",
                    UserBoxListAdapterPelvovik(pelvovikListener), params, null, null, null))
                .commit()
        }
    }
}
