/*
 * Shows an author's board as a scrolling list of modules and loads more pages as the user reaches
 * the bottom. The host calls setData with the views and the author URL, which starts download. The
 * SDK answers through onSucces, which either fills the list through setContenidoListado or shows
 * the connection view or the no-results text. Paging raises the page number inside opUrl, fetches
 * that URL and appends the filtered modules to modulesList, the list the adapter was built on.
 * mCurPage, limitReached and recyclerReady are shared by the scroll listener and its callback, so
 * only one request runs at a time and paging stops after page 15.
 */
package com.mitevia.mitevia.fragments.collections

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK.MDCamusResponseListener
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.MDFrag
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterBaseCamus
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus

/**
 * A subclass can swap the adapter by overriding getCollectionRecyclerViewAdapter. The menu item
 * passed here is what download later reads back from the arguments.
 */
open class MDFragCAuthor(menuItem: MDCamusMenuItem) : MDFrag(), MDCamusResponseListener {
    var mAdapterRecycler: MDRecyVAdapterBaseCamus?
    lateinit var mRecyclerViewNotas: RecyclerView
    private lateinit var mConstInternet: ConstraintLayout
    lateinit var mFrameLoadingA: FrameLayout
    private lateinit var mTxtNoRes: TextView

    private var mMenuItem: MDCamusMenuItem? = menuItem
    private lateinit var mdCamusBoard: MDCamusBoard
    /**
     * Holds every module shown. The adapter made in getCollectionRecyclerViewAdapter receives this
     * same list, and later pages are appended to it.
     */
    private var modulesList: ArrayList<Any?> = ArrayList()
    lateinit var mLoadingAnim: AnimationDrawable
    /**
     * Author URL. Paging is enabled only when it contains "?page", and its page number is
     * rewritten on every next-page request.
     */
    var opUrl = ""
    /**
     * Page number currently in opUrl, starting at 1.
     */
    var mCurPage = 1
    /**
     * Once true, no more pages are requested. It is set when opUrl cannot page or when the page
     * count reaches 15.
     */
    var limitReached = false
    /**
     * False while a next-page request is in flight.
     */
    var recyclerReady = true

    init {
        mAdapterRecycler = MDRecyVAdapterBaseCamus()
        // Made again by the framework after the app was stopped, the page gets its item back from here.
        arguments = Bundle().apply { putParcelable("menuItem", menuItem) }
    }

    /**
     * Must run before any other member that touches the views, since they are lateinit and only
     * assigned here. It ends by starting the load.
     */
    fun setData(
        mRecyView: RecyclerView, frameLoad: FrameLayout, animationLoad: AnimationDrawable,
        constStatus: ConstraintLayout, authorNoRes: TextView, autorUrl: String
    ) {
        mRecyclerViewNotas = mRecyView
        mConstInternet = constStatus
        mTxtNoRes = authorNoRes
        mLoadingAnim = animationLoad
        mFrameLoadingA = frameLoad
        opUrl = autorUrl
        download()
    }

    private fun download() {
        mFrameLoadingA.visibility = View.VISIBLE
        mLoadingAnim.start()
        // Reads the item from the arguments rather than the constructor field, so a recreated
        // fragment still finds it.
        mMenuItem = requireArguments().getParcelable("menuItem")
        if (mMenuItem != null) {
            MDCamusSDK.findBoardByMenuItem(mMenuItem!!, this)
        } else {
            mConstInternet.visibility = View.VISIBLE
            mFrameLoadingA.visibility = View.GONE
            mLoadingAnim.stop()
        }
    }

    /**
     * Called by the SDK with the answer to the board request made in download.
     */
    override fun onSucces(response: MDCamusResponse?) {
        val camusPage =
            if (response!!.getData() is MDCamusBoard) {
                true
            } else {
                false
            }
        if (camusPage) {
            mConstInternet.visibility = View.GONE
            mdCamusBoard = response.getData() as MDCamusBoard
            setContenidoListado()
        } else if (response.code == 460 || response.code == 401 || response.code == 0) {
            mConstInternet.visibility = View.VISIBLE
        } else {
            mTxtNoRes.visibility = View.VISIBLE
        }
        mFrameLoadingA.visibility = View.GONE
        mLoadingAnim.stop()
    }

    private fun setContenidoListado() {
        // A null or empty module list is handled the same way as a connection failure.
        if (mdCamusBoard.getmModules() != null && !mdCamusBoard.getmModules().isEmpty()) {
            mAdapterRecycler = getCollectionRecyclerViewAdapter()
            var lm: LinearLayoutManager? = LinearLayoutManager(context)
            if (MDCamusSDK.isTablet()) {
                val glm = GridLayoutManager(context, 3)
                // Author modules take the full row on tablets
                glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Other templates take one of the three columns, so three of them share a row.
                    override fun getSpanSize(position: Int): Int {
                        return when ((mAdapterRecycler?.getmListaNoticias()?.get(position) as MDCamusModule).getmModuleTemplateND()) {
                            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAuthor ->  3
                            else -> 1
                        }
                    }
                }
                lm = glm
            }
            // GridLayoutManager extends LinearLayoutManager, so this setter and the cast in the
            // scroll listener work for both managers.
            lm!!.orientation = RecyclerView.VERTICAL
            mRecyclerViewNotas.layoutManager = lm
            mRecyclerViewNotas.adapter = mAdapterRecycler
            mRecyclerViewNotas.isNestedScrollingEnabled = true
            setPublicidad()
            if (!limitReached) {
                // Without a page parameter the URL cannot be advanced, so paging is switched off
                // for good.
                if (!opUrl.contains("?page")) {
                    limitReached = true
                } else {
                    mRecyclerViewNotas.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            if (!limitReached && recyclerReady) {
                                val layoutManager =
                                    mRecyclerViewNotas.layoutManager as LinearLayoutManager
                                val adapter = mAdapterRecycler
                                // Load the next page once the last item is fully visible
                                if (adapter != null && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) {
                                    mFrameLoadingA.visibility = View.VISIBLE
                                    mLoadingAnim.start()
                                    // onScrolled fires many times per gesture, so this blocks
                                    // further requests until the callback resets it.
                                    recyclerReady = false
                                    // The regex below matches only digits that follow "?page=" or
                                    // "&page=", equal the old page and are not followed by another
                                    // digit. With old page 1, "?page=1&x=12" becomes
                                    // "?page=2&x=12", while "?page=12" is left unchanged.
                                    val oldPage = mCurPage.toString()
                                    mCurPage++
                                    opUrl = opUrl.replace(Regex("(?<=[?&]page=)$oldPage(?!\\d)"), mCurPage.toString())
                                    MDCamusSDK.findResponseByWebviewURL("newsportal.example",
                                        opUrl,
                                        MDCamusResponseListener { response ->
                                            if (response != null && response.getData() != null && response.getData() is MDCamusBoard) {
                                                setNewContenidoListado(response.getData() as MDCamusBoard)
                                            } else {
                                                // A failed answer, or one that is not a board, rolls
                                                // the counter back so that a later scroll can
                                                // request a page again.
                                                mCurPage--
                                            }
                                            // Starting from 1, pages 2 to 15 can be fetched. Once
                                            // page 15 has loaded, paging stops.
                                            if (mCurPage >= 15) {
                                                limitReached = true
                                            }
                                            recyclerReady = true
                                            mFrameLoadingA.visibility = View.GONE
                                            mLoadingAnim.stop()
                                        })
                                }
                            }
                        }
                    })
                }
            }
        } else {
            mConstInternet.visibility = View.VISIBLE
            mFrameLoadingA.visibility = View.GONE
            mLoadingAnim.stop()
        }
    }

    fun setNewContenidoListado(camusPage: MDCamusBoard?) {
        if (camusPage?.getmModules() != null && !camusPage.getmModules().isEmpty()) {
            val moduleTempArrl: MutableList<Any> = ArrayList()
            for (i in 0 until camusPage.getmModules().size) {
                // Ad, LoBase and header modules are dropped from follow-up pages.
                if ((camusPage.getmModules()[i] as MDCamusModule).getmType() != MDCamusCatalogEnums.MDModuleType.MDModuleAd && (camusPage.getmModules()[i] as MDCamusModule).getmType() != MDCamusCatalogEnums.MDModuleType.MDModuleLoBase && (camusPage.getmModules()[i] as MDCamusModule).getmType() != MDCamusCatalogEnums.MDModuleType.MDModuleHeader) {
                    moduleTempArrl.add(camusPage.getmModules()[i])
                }
            }
            // Inserting at the adapter's item count appends after what is already shown.
            // notifyDataSetChanged then rebinds the whole list.
            modulesList?.addAll(mAdapterRecycler!!.itemCount, moduleTempArrl)
            mAdapterRecycler!!.notifyDataSetChanged()
        }
    }

    protected open fun getCollectionRecyclerViewAdapter(): MDRecyVAdapterHeadlinesCamus? {
        // The local name refers to the same list as the field, so the board's modules land in the
        // field's list.
        val modulesList = modulesList
        modulesList.addAll(mdCamusBoard.getmModules())
        return MDRecyVAdapterHeadlinesCamus(
            this.modulesList,
            mNoticiaSelectedInterface,
            false,
            mdCamusBoard.getmTitle()
        )
    }

    fun setPublicidad()
    {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the lateinit list view, so setData must have run before the fragment is destroyed.
        mRecyclerViewNotas.removeAllViews()
        mAdapterRecycler?.getmListaNoticias()?.clear()
        mNoticiaSelectedInterface = null
        modulesList.clear()
    }
}
