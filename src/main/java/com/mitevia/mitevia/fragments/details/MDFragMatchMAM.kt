/*
 * Shows one match as a minute-by-minute screen. onCreateView binds the views, then starts two
 * loads keyed by idMatch: an MDMTTournament game request that fills the team header, and a content
 * request. Content comes from MDCamusSDK.findResponseByWebviewURL when the id contains "g", with
 * findComments as the fallback; otherwise findComments runs directly and answers through onSucces.
 * Every path stores mContent and calls setData to render it in the web view. The switch starts or
 * stops a Handler loop that re-fetches content and score every 60 seconds until it is turned off
 * or the view is destroyed.
 */
package com.mitevia.mitevia.fragments.details

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.SwitchCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentMinute
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader
import com.mitevia.mitevia.R
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament
import com.mitevia.mitevia.utilities.ADThreadDownloaderStats
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper

import org.json.JSONObject

class MDFragMatchMAM : MDFragDetalleNoticiaMitevia(), MDCamusSDK.MDCamusResponseListener {

    /**
     * Content currently rendered; each successful load replaces it and setData reads it.
     */
    private var mContent: MDCamusContent? = null

    /**
     * The handler and runnable are created together in refreshMaM, and the runnable reposts itself
     * on this handler, so both are needed to cancel the loop.
     */
    private var mHandlerMatch: Handler? = null
    private var mRunnableMatch: Runnable? = null
    /**
     * Mirrors the live switch; reset to false for each new view and on onDestroyView.
     */
    private var matchLive = false
    private var mtTournament: MDMTTournament? = null

    /**
     * Must be set before onCreateView runs; null or empty skips both loads and shows the not-found
     * frame.
     */
    var idMatch: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: ViewGroup = if (MDCamusSDK.isTablet()) {
            inflater.inflate(R.layout.fragment_admilenio_detail_tablet, container, false) as ViewGroup
        }
        else {
            inflater.inflate(R.layout.fragment_admilenio_detail, container, false) as ViewGroup
        }
        // Stays visible until a load path calls showLoading(false).
        showLoading(true)
        matchLive = false

        if (!idMatch.isNullOrEmpty()) {
            // Must run before the updateGame callback and setData, which use the view fields it
            // assigns.
            setGameContent(view)
            mtTournament = MDMTTournament("https://cess-api.media.example/ws/game/"+idMatch)
            // When the game arrives, the header is filled and the article-only views are hidden so
            // only the minute-by-minute container shows.
            mtTournament?.updateGame {
                setTeamHeader(mtTournament)
                visibility(midconstraintNoticia, false)
                visibility(mtxtTitleEnt, false)
                visibility(mSummaryMatch, false)
                visibility(mContentMinAMin, true)
                visibility(mTxtAutormam, false)
                visibility(mTxtPublishedDatemam, false)
                visibility(_textFooter, false)
            }

            // For example, "g12" asks the SDK first, while "12" goes straight to findComments.
            if (idMatch!!.contains("g")) {
                MDCamusSDK.findResponseByWebviewURL("mitevia.com", MDCamusConstants.kURL_BASE_SDK + "/cess/" + idMatch, MDCamusSDK.MDCamusResponseListener {
                    // Only MDCamusContentMinute counts; a null or other response falls back to
                    // findComments with this fragment as listener, so the result lands in
                    // onSucces.
                    if (it?.data != null && it.data is MDCamusContentMinute) {
                        val content = it.data as MDCamusContentMinute
                        if (content.getmBody() != null) {
                            try {
                                mdFrameNotFound!!.visibility = View.GONE
                                mContent = content
                                setData()
                            } catch (e: Exception) {
                                showLoading(false)
                            }
                        }
                        // Runs for any minute content, even with a null body, which leaves the
                        // not-found frame unchanged.
                        showLoading(false)
                    } else {
                        findComments("https://cess-api.media.example/ws/comment/" + idMatch, this)
                    }
                })
            } else {
                findComments("https://cess-api.media.example/ws/comment/" + idMatch, this);
            }
        } else {
            setErrorView(view)
            showLoading(false)
            visibility(mdFrameNotFound, true)
        }
        return view
    }

    // set match views
    private fun setGameContent(container: ViewGroup) {
        // Assigns view fields declared by the parent class; the later !! calls require the layout
        // to contain those ids.
        mContentMinAMin = container.findViewById(R.id.content)
        mMediaLayout = container.findViewById(R.id.mediaLayout)
        mMediaLayout?.visibility = View.GONE
        mScoreAway= container.findViewById(R.id.goalVisit)
        mcenterElement = container.findViewById(R.id.centerElement)
        mScoreHome = container.findViewById(R.id.goalHome)
        mImgHome = container.findViewById(R.id.imgHome)
        mSummaryMatch = container.findViewById(R.id.summaryMatch)
        mTeamAway = container.findViewById(R.id.nameVisit)
        mTeamHome = container.findViewById(R.id.nameHome)
        mImgAway = container.findViewById(R.id.imgVisit)
        mTxtAutormam = container.findViewById(R.id.textAutorPublishedMAM)
        mTxtPublishedDatemam = container.findViewById(R.id.textPublishedDateMAM)
        mTxtResume = container.findViewById(R.id.textResume)
        _pagerMedia = container.findViewById(R.id.viewPagerMedia)
        _textFooter = container.findViewById(R.id.textFooter)

        mTxtMoreView = container.findViewById(R.id.tituloMasNotas)
        mTxtMoreView!!.visibility = View.GONE
        mTitleNote = container.findViewById(R.id.titleNote)
        mconstmarcador = container.findViewById(R.id.constmarcador)
        mcenterElement = container.findViewById(R.id.centerElement)
        mTitleNote!!.visibility = View.GONE
        mTitulo = container.findViewById(R.id.tituloMasVisto)
        mTxtTitle = container.findViewById(R.id.textTitle)
        midconstraintNoticia = container.findViewById(R.id.idconstraintNoticia)
        _webView = container.findViewById(R.id.webView)
        appBarLayout = container.findViewById(R.id.appBar)

        // Keeps the web view's own colours by disabling forced dark mode where the WebView
        // supports that setting.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (_webView != null) {
                WebSettingsCompat.setForceDark(_webView!!.settings, WebSettingsCompat.FORCE_DARK_OFF)
            }
        }

        mSwUpdatedMinMin = container.findViewById<SwitchCompat>(R.id.swUpdatedMinMin)
        // Toggles reach onCheckedChanged, which drives the refresh loop.
        mSwUpdatedMinMin!!.setOnCheckedChangeListener(this)
        mSwUpdatedMinMin!!.visibility=View.VISIBLE
        mHome = container.findViewById(R.id.homeImg)
        mHome!!.setOnClickListener(this)
        mBack = container.findViewById(R.id.backImg)
        mBack!!.setOnClickListener(this)
        mZoomIn = container.findViewById(R.id.zoomInImg)
        mZoomIn!!.setOnClickListener(this)
        mZoomOut = container.findViewById(R.id.zoomOutImg)
        mZoomOut!!.setOnClickListener(this)
        mShare = container.findViewById(R.id.shareImg)
        mShare!!.setOnClickListener(this)
    }

    /**
     * A successful download is wrapped as a code-200 response and handed to nListener. On error
     * the listener receives a null response.
     */
    private fun findComments(url: String, nListener: MDCamusSDK.MDCamusResponseListener) {
        ADThreadDownloaderStats(url, object : MDCamusDownloader.MDCamusDownloaderListener {
            override fun downloadSucces(nJson: JSONObject?) {
                // The data is the raw JSONObject, which onSucces casts back.
                nListener.onSucces(MDCamusResponse.getResponseWithData(200, "Success old service", "Descarga", nJson))
            }

            override fun downloadError() {
                nListener.onSucces(null)
            }

        })
    }

    /**
     * Casts data to JSONObject, so it expects responses built by findComments. The body comes from
     * the "data" array and the id from mtTournament parsed as an Int. A null response shows the
     * not-found frame; a response with no "data" array renders nothing. Loading is hidden in every
     * case.
     */
    override fun onSucces(response: MDCamusResponse?) {
        if (response?.data != null) {
            val res = response.data!! as JSONObject
            val json = res.optJSONArray("data")
            mdFrameNotFound!!.visibility = View.GONE
            if (json != null) {
                mContent = MDCamusContentMinute(mtTournament!!.getmIdentifier()!!.toInt(), res, MDCamusSDK.getmContext())
                if (mContent != null) {
                    mContent!!.setmBody(json)
                    setData()
                }
            }
        } else {
            mdFrameNotFound!!.visibility = View.VISIBLE
        }
        showLoading(false)
    }

    /**
     * Renders the body through configureWebView and sets the title; a null content or null body
     * shows the not-found frame instead.
     */
    fun setData() {
        if (mContent != null) {
            if (mContent!!.getmBody() != null) {
                configureWebView(mContent!!.getmBody())
                setText(mTxtTitle, mContent!!.getmTitleNote()?.getmContent())
                visibility(_webView, true)
            } else {
                visibility(mdFrameNotFound, true)
            }
        } else {
            visibility(mdFrameNotFound, true)
        }
    }


    /**
     * Null-safe; false uses GONE, so the view also gives up its layout space.
     */
    fun visibility(vista: View?, ver:Boolean){
        if (vista != null){
            if (ver) vista.visibility=View.VISIBLE else vista.visibility=View.GONE
        }
    }

    override fun onClickDownloadEPaper(ePaper: ADEPaper?, imageDownload: ADImageViewDownloadEPaper?, progressDownload: ProgressBar?, imageCancel: ImageView?, progressWaiting: ProgressBar?) {
        TODO("Not yet implemented")
    }

    /**
     * Matches by view identity; the zoom buttons pass "smaller" or "bigger" to onTextSizeChanged.
     */
    override fun onClick(view: View) {
        if (view == mZoomOut) onTextSizeChanged("smaller") else if (view == mZoomIn) onTextSizeChanged("bigger") else if (view == mShare) shareGame() else if (view == mBack) requireActivity().onBackPressed() else if (view == mHome) mdListenerHome.onHomePress()
    }

    /**
     * Shares the match link built from idMatch as plain text through a chooser; with no attached
     * context the safe call does nothing.
     */
    private fun shareGame() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.mitevia.com/cess/"+idMatch)
        context?.startActivity(Intent.createChooser(sendIntent, "Comparte el link!"))
    }

    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        matchLive = isChecked
        refreshMaM()
    }

    /**
     * Turning on cancels any running loop before building a new one, so toggling twice never
     * leaves two loops. The first tick runs 60000 ms after the toggle, not at once, and each tick
     * reposts itself, giving runs at 60 s, 120 s and so on.
     */
    private fun refreshMaM() {
        if (matchLive) {
            if (mHandlerMatch != null) {
                mHandlerMatch!!.removeCallbacks(mRunnableMatch!!)
            }
            if (!idMatch.isNullOrEmpty()) {
                mHandlerMatch = Handler()
                mRunnableMatch = Runnable() {
                    // Content is re-fetched only when mPageFinishedWebView is true; the score
                    // update below runs on every tick either way.
                    if (mPageFinishedWebView!! == true) {
                        showLoading(true);
                        MDCamusSDK.findResponseByWebviewURL("mitevia.com", MDCamusConstants.kURL_BASE_SDK + "/cess/" + idMatch, MDCamusSDK.MDCamusResponseListener {
                            if (it?.data != null && it.data is MDCamusContentMinute) {
                                val content = it.data as MDCamusContentMinute
                                if (content.getmBody() != null) {
                                    try {
                                        mdFrameNotFound!!.visibility = View.GONE
                                        mContent = content
                                        setData()
                                    } catch (e: Exception) {
                                        showLoading(false)
                                    }
                                }
                            }
                            showLoading(false)
                        } )
                    }
                    else {
                        mPageFinishedWebView = false
                    }

                    // Only the score views are refreshed here; the header visibility set up in
                    // onCreateView is left alone.
                    mtTournament?.updateGame {
                        updateScore(mtTournament)
                    }

                    mHandlerMatch?.postDelayed(mRunnableMatch!!, 60000L)
                }
                // Descargar recursos
                mHandlerMatch?.postDelayed(mRunnableMatch!!, 60000L)
            }
        }
        else {
            // Turning off removes the pending tick, which also stops the self-reposting chain.
            if (mHandlerMatch != null && mRunnableMatch != null) {
                mHandlerMatch!!.removeCallbacks(mRunnableMatch!!)
            }
        }

    }

    /**
     * Stops the loop so no later tick touches views of the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        matchLive = false

        if (mHandlerMatch != null) {
            mHandlerMatch!!.removeCallbacks(mRunnableMatch!!)
            mHandlerMatch = null;
        }

        if (mRunnableMatch != null) {
            mRunnableMatch = null
        }
    }

}
