/*
 * A search screen built on the headlines collection fragment. It shows stored recent searches in a
 * suggestions list that grows and shrinks with height animations. It runs a query by looking up a
 * fixed menu item, then fetching a board for that item combined with the query. Modules titled
 * "Más Vistas" are stripped from the board before the parent renders it, or a no-results panel
 * appears instead. getVistas must bind mRecyclerSearch in onCreateView before onViewCreated or
 * either animation uses it, and mSearchBD must be set before onViewCreated for suggestions to
 * appear.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.MDFragCHeadlinesCamus
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDRecyVRecentSearch
import com.mitevia.mitevia.utilities.MDBDSearch
import com.telvevan.retargetly.utils.RetargetlyUtils

class MDFragCSearch : MDFragCHeadlinesCamus() {
    private var mRecyclerSearch: RecyclerView? = null
    /**
     * Holds the most recent query given to performSearch; callers can read it, but only
     * performSearch writes it.
     */
    var lastQuery: String? = null
        private set
    /**
     * The recent-search list is read only in onViewCreated, so setting this later does not refresh
     * the suggestions.
     */
    private var mSearchBD: MDBDSearch? = null

    fun setmSearchBD(mSearchBD: MDBDSearch?) {
        this.mSearchBD = mSearchBD
    }

    fun getmSearchBD(): MDBDSearch? {
        return mSearchBD
    }

    /**
     * Requests the board for mMenuItem with this fragment as the callback, so results arrive in
     * onSucces; nothing is requested while mMenuItem is null.
     */
    override fun download() {
        if (mMenuItem != null) {
            MDCamusSDK.findBoardByMenuItem(mMenuItem, this)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ADMainActivity).setTituloHeader("Búsqueda")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Suggestions are shown only when a store is set and it holds at least one entry; every
        // other case hides the list.
        if (mSearchBD != null) {
            if (mSearchBD!!.getSearch()!!.isNotEmpty()) {
                if (mSearchBD!!.getSearch().size > 0) {
                    // reverseLayout is true, so the last stored search is drawn at the top of the
                    // list.
                    mRecyclerSearch!!.setLayoutManager(
                        LinearLayoutManager(
                            context,
                            RecyclerView.VERTICAL, true
                        )
                    )
                    mRecyclerSearch!!.setAdapter(
                        MDRecyVRecentSearch(
                            mSearchBD!!.getSearch(),
                            mNoticiaSelectedInterface,
                            true
                        )
                    )
                    mRecyclerSearch!!.setVisibility(View.VISIBLE)
                } else {
                    mRecyclerSearch!!.setVisibility(View.GONE)
                }
            } else {
                mRecyclerSearch!!.setVisibility(View.GONE)
            }
        } else {
            mRecyclerSearch!!.setVisibility(View.GONE)
        }
        // No fetch happens on view creation, so any loading indicator is dismissed here.
        if (mLoadinInterface != null) mLoadinInterface.showLoadingDialog(false)
        mFrameLoading.setVisibility(View.GONE)
    }

    /**
     * Measures the whole fragment view at the parent's exact width with unbounded height and takes
     * the suggestions list's measured height as the target. It then grows the list from one pixel
     * to that height.
     */
    fun focusOnSearch() {
        val wrapContentSpec = View.MeasureSpec.makeMeasureSpec(
            (requireView().parent as View).width,
            View.MeasureSpec.EXACTLY
        )
        val UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        requireView().measure(wrapContentSpec, UNSPECIFIED)
        val targetHeight = mRecyclerSearch!!.measuredHeight

        // The list starts at one pixel tall and becomes visible, so the animation grows it from
        // nearly nothing.
        mRecyclerSearch!!.layoutParams.height = 1
        mRecyclerSearch!!.visibility = View.VISIBLE
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                super.applyTransformation(interpolatedTime, t)
                // Height is the target scaled by progress, for example 400 px at 0.25 gives 100
                // px. On the last frame it switches to WRAP_CONTENT so later content changes
                // resize it naturally.
                mRecyclerSearch!!.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                mRecyclerSearch!!.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Expansion speed of 1dp/ms
        animation.duration = (targetHeight / mRecyclerSearch!!.context.resources.displayMetrics.density).toLong()
        // For a 300 px target at density 2.0 the duration is 150 ms.
        mRecyclerSearch!!.startAnimation(animation)
    }

    fun searchIsClose() {
        collapseView(mRecyclerSearch)
    }

    /**
     * Stores the query and sends the analytics event first. It then performs two nested SDK
     * lookups, and it only proceeds if the first lookup returns a menu item.
     */
    fun performSearch(query: String) {
        lastQuery = query
        retargetlySearch(query)
        MDCamusSDK.findMenuItemById(
            "mdAppSearch"
        ) { response ->
            if (response.data is MDCamusMenuItem) {
                // The suggestions are folded away before the result request is made.
                collapseView(mRecyclerSearch)
                MDCamusSDK.findBoardByMenuItem(
                    MDCamusMenuItem(
                        query,
                        response.data as MDCamusMenuItem
                    )
                ) { response ->
                    nestedScrollView.setVisibility(View.VISIBLE)
                    // An error response shows the no-results panel with the query echoed.
                    if (response.type == "MDCamusError") {
                        noResult(query)
                    } else if (response.type == "MDCamusBoard" &&
                        response.data is MDCamusBoard
                    ) {
                        mdCamusBoard = response.data as MDCamusBoard
                        setContenidoListado()
                        // On a phone this branch is taken when two or fewer modules remain; on a
                        // tablet, when one or none remain. For example, two modules gives no
                        // results on a phone but a result list on a tablet.
                        if ((mdCamusBoard.getmModules().size <= 1 || !MDCamusSDK.isTablet()) && (mdCamusBoard.getmModules().size <= 2 || MDCamusSDK.isTablet())) {
                            noResult(query)
                            mRecyclerViewNoticias.setVisibility(View.GONE)
                            mconstraintNoResult.setVisibility(View.VISIBLE)
                        } else {
                            val module = mdCamusBoard.getmModules()[0] as MDCamusModule
                            if (MDCamusSDK.isTablet() && module.getmTitle() == "Más Vistas") {
                                noResult(query)
                            }

                            mRecyclerViewNoticias.setVisibility(View.VISIBLE)
                            mconstraintNoResult.setVisibility(View.GONE)
                            if (MDCamusSDK.isTablet()) {
                                // Tablets use a grid of 4 columns in landscape and 3 in portrait.
                                val gridLayoutManager =
                                    getGridLayoutManager(if (this.isLandscape) 4 else 3)
                                mRecyclerViewNoticias.setLayoutManager(gridLayoutManager)
                            } else mRecyclerViewNoticias.setLayoutManager(
                                LinearLayoutManager(
                                    context,
                                    RecyclerView.VERTICAL, false
                                )
                            )
                            mRecyclerViewNoticias.setAdapter(getCollectionRecyclerViewAdapter())
                            mLoadinInterface?.showLoadingDialog(false)
                            mFrameLoading?.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_search_noticias, container, false)
        // Binding here gives mRecyclerSearch its value before onViewCreated dereferences it with
        // !!.
        getVistas((view as ViewGroup?)!!)
        mFrameLoading.setVisibility(View.GONE)
        return view
    }

    /**
     * Shrinks the view linearly from its current measured height. On the final frame it is set to
     * GONE rather than left at zero height. A null view is ignored.
     */
    private fun collapseView(v: View?) {
        if (v != null) {
            val initialHeight = v.measuredHeight
            val getAnimation: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        v.setVisibility(View.GONE)
                    } else {
                        val animation = v.layoutParams
                        // For example, 200 px at progress 0.5 gives 100 px.
                        animation.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Collapse speed of 1dp/ms
            getAnimation.duration = ((initialHeight / v.context.resources.displayMetrics.density).toInt()).toLong()
            // A view whose measured height is 0 gets a zero-length animation that hides it at
            // once.
            v.startAnimation(getAnimation)
        }
    }

    /**
     * The parent binds the shared views first, then the suggestions list is looked up by id.
     */
    override fun getVistas(container: ViewGroup) {
        super.getVistas(container)
        mRecyclerSearch = container.findViewById<RecyclerView>(R.id.suggestionsList)
    }

    /**
     * The adapter wraps the board's own module list, so it sees the removals made by
     * setContenidoListado.
     */
    override fun getCollectionRecyclerViewAdapter(): MDRecyVAdapterHeadlinesCamus {
        modulesList = ArrayList()
        modulesList = mdCamusBoard.getmModules()
        return MDRecyVAdapterHeadlinesCamus(
            modulesList,
            mNoticiaSelectedInterface,
            false,
            "Busqueda"
        )
    }

    /**
     * Removes every module titled "Más Vistas" from the board's list in place, then lets the
     * parent render what remains.
     */
    protected override fun setContenidoListado() {
        val size = mdCamusBoard.getmModules().size
        // Walk backwards so removing an entry does not shift the ones still to visit
        for (i in size - 1 downTo 0) {
            val module = mdCamusBoard.getmModules()[i] as MDCamusModule
            if (module.getmTitle() == "Más Vistas") {
                mdCamusBoard.getmModules().removeAt(i)
            }
        }
        super.setContenidoListado()
    }

    /**
     * Stops and hides all loading indicators, shows the no-results panel and logo, and puts the
     * query into the not-found text. Callers pass "" when there is no query.
     */
    private fun noResult(query: String?) {
        mLoadingAnimation?.stop()
        mLoadinInterface?.showLoadingDialog(false)
        mFrameLoading?.setVisibility(View.GONE)
        mNoResultados?.setVisibility(View.VISIBLE)
        mImgLogo?.setVisibility(View.VISIBLE)
        if (mTxtNotFound != null) {
            mTxtNotFound.setVisibility(View.VISIBLE)
            mTxtNotFound.setText(query)
        }
    }

    /**
     * Callback for download. A board with modules hides the connectivity banner, records the
     * response code and renders the list with refresh enabled. Any other outcome shows the
     * no-results panel.
     */
    override fun onSucces(response: MDCamusResponse) {
        if (response.data is MDCamusBoard) {
            mdCamusBoard = response.data as MDCamusBoard
            if (mdCamusBoard.getmModules().size > 0 || !mdCamusBoard.getmModules().isEmpty()) {
                if (mContainerStatusInternet != null) mContainerStatusInternet.setVisibility(View.GONE)
                error = response.code
                setContenidoListado()
                showLoading(false)
                mSwipeRefresh?.setEnabled(true)
            } else {
                noResult("")
            }
        } else {
            noResult("")
            error = response.code
        }
    }

    /**
     * Sends a custom event with a search flag and the keyword, one call per performSearch.
     */
    private fun retargetlySearch(query: String) {
        val valuesToSend: MutableMap<String, String> = HashMap()
        valuesToSend["search.to.do"] = "true"
        valuesToSend["search.keyword"] = query
        RetargetlyUtils.callCustomEvent(valuesToSend)
    }
}
