/*
 * Shows a server list in a RecyclerView with an optional sort spinner and filter checkboxes;
 * onViewCreated wires the scroll listener, the spinner and the boxes, then calls update. update
 * resets the paging state and calls loadNextPage, which builds the query and hands two callbacks
 * to the API client: on success they append rows and advance page, and on failure they only clear
 * loading. Those callbacks share items, page, loading, lastPageLoaded and generation with the rest
 * of the class. loading keeps one request out at a time, and generation lets a restart throw away
 * answers asked for before it.
 */
package com.mitevia.mitevia.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvovik.pelvovik_sdk.models.FilterOption
import com.pelvovik.pelvovik_sdk.models.SortOption
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.ListAdapterPelvovik
import com.mitevia.mitevia.utilities.PelvovikMiteviaApiCliente

import org.json.JSONObject

/**
 * A list of the community API's endpointPathSDK, read page by page into listAdapter: the next
 * page is asked for when the end of the list shows, until a page comes back shorter than
 * PAGE_SIZE. Choosing another order or filter starts again from the first page.
 */
class PaginatedListFragmentPelvovik(
    private val endpointPathSDK: String,
    private val clientType: String,
    private val listAdapter: ListAdapterPelvovik,
    private val extraQueryParams: HashMap<String, String>?,
    private val sortByOptions: ArrayList<SortOption>?,
    private val filterOptions: ArrayList<FilterOption>?,
    private var sortKey: String?,
) : Fragment(R.layout.fragment_paginated_list_pelvovik) {
    /**
     * Every row loaded since the last update, across all pages; the adapter gets a copy after each
     * page.
     */
    private val items = ArrayList<JSONObject>()
    /**
     * Key to value of each checked box; one value per key, so checking a second option with the
     * same key replaces the first.
     */
    private val chosenFilters = HashMap<String, String>()
    /**
     * Number of the last page loaded, 0 before any; pages are asked for from 1.
     */
    private var page = 0
    private var loading = false
    private var lastPageLoaded = false
    /**
     * Bumped by each update; a request keeps the value it started with so that its answer can be
     * matched.
     */
    private var generation = 0
    private var emptyText: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyText = view.findViewById(R.id.empty_list_text)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = listAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // False once the list is at its bottom; this fires on every scroll event there,
                // and the loading guard stops repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage()
                }
            }
        })

        val sortView = view.findViewById<Spinner>(R.id.sort_view)
        sortByOptions?.let { options ->
            sortView.adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item, options)
            // indexOfFirst gives -1 when no option matches sortKey, so the spinner then shows the
            // first option.
            sortView.setSelection(options.indexOfFirst { it.value == sortKey }.coerceAtLeast(0))
            sortView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // A selection event for the key already in use, such as one for the initial
                    // selection, does not reload.
                    if (options[position].value != sortKey) {
                        sortKey = options[position].value
                        update()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        sortView.isVisible = sortByOptions != null

        val filtersView = view.findViewById<LinearLayout>(R.id.pagination_filters)
        filterOptions?.forEach { option ->
            filtersView.addView(CheckBox(view.context).apply {
                text = option.label
                setOnCheckedChangeListener { _, checked ->
                    if (checked) chosenFilters[option.key] = option.value else chosenFilters.remove(option.key)
                    update()
                }
            })
        }
        update()
    }

    /** Reads the list again from its first page. */
    fun update() {
        // The old rows are cleared at once so they don't stay on screen while the first page
        // loads.
        items.clear()
        listAdapter.update(ArrayList())
        page = 0
        generation++
        lastPageLoaded = false
        // Lets the new first page go out even while a request from before the restart is still
        // pending.
        loading = false
        loadNextPage()
    }

    private fun loadNextPage() {
        if (loading || lastPageLoaded) {
            return
        }
        loading = true
        // page moves only when an answer arrives: with page 2 loaded this asks for 3, and a
        // failure asks for 3 again.
        val askedPage = page + 1
        val askedGeneration = generation
        val params = HashMap<String, String>()
        // Later puts win, so a chosen filter overrides an extra parameter with the same key, and
        // type, sort, page and limit override both.
        extraQueryParams?.let { params.putAll(it) }
        params.putAll(chosenFilters)
        params["type"] = clientType
        sortKey?.let { params["sort"] = it }
        params["page"] = askedPage.toString()
        params["limit"] = PAGE_SIZE.toString()
        PelvovikMiteviaApiCliente.getInstance().getList(endpointPathSDK, params, { response ->
            // An answer for a list that was started again meanwhile is dropped.
            if (askedGeneration != generation) return@getList
            // A missing level anywhere in data.data.list gives a count of 0, which also ends
            // paging.
            val list = response.optJSONObject("data")?.optJSONObject("data")?.optJSONArray("list")
            val count = list?.length() ?: 0
            for (i in 0 until count) {
                items.add(list!!.getJSONObject(i))
            }
            page = askedPage
            // With PAGE_SIZE 10, a page of 7 rows ends paging; a full page of 10 asks for one
            // more, which may come back empty.
            lastPageLoaded = count < PAGE_SIZE
            loading = false
            listAdapter.update(ArrayList(items))
            emptyText?.isVisible = items.isEmpty()
        }) {
            // After a restart, update has already reset loading, and a newer request may be out,
            // so a stale failure must leave it alone.
            if (askedGeneration == generation) loading = false
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
