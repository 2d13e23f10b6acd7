/*
 * Binds one HTML module from a list into a WebView row: the bind method reads the module body,
 * decides whether the row is shown and how tall it is, and may rewrite the first iframe's height
 * attribute. The body is then merged into a raw HTML template chosen by the night-mode setting and
 * loaded against the portal's base host. Link taps inside the page go through a WebViewClient that
 * sends them to app callbacks on the SDK context, a share chooser, an in-app site opener or an
 * external viewer. The holder's view references are set once at construction, while mNoticia and
 * the two flags are reset on every bind and read later by click listeners.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDOnWebClick
import com.mitevia.mitevia.utilities.ADUrltoId
import com.mitevia.mitevia.utilities.CustomWebView

import java.io.InputStream

import org.json.JSONException
import org.json.JSONObject

class MDVHWebViewND(var mitemView: View) : RecyclerView.ViewHolder(mitemView) {
    /**
     * Container around the web content; it is hidden together with the row when a body is
     * rejected, and looked up again in that branch before it is hidden.
     */
    private var mScrollWeb: ConstraintLayout? = null
    /**
     * Last module bound to this holder, kept so the click listeners read the current body when
     * tapped rather than when they were attached.
     */
    private var mNoticia: Any? = null
    private var mDeBounce: Long = 0
    /**
     * Reset to false on each bind and set by the body classification below; only this flag and
     * mIsMedal decide which iframe-height rewrite runs.
     */
    private var mIsElection: Boolean = false
    private var mIsMedal: Boolean = false
    private val mWebView: CustomWebView

    /**
     * Runs once per holder, before any bind, so these WebView settings carry over into every reuse
     * of the row.
     */
    init {
        mScrollWeb = mitemView.findViewById(com.mitevia.mitevia.R.id.constraint)
        mWebView = mitemView.findViewById<View>(com.mitevia.mitevia.R.id.web_data) as CustomWebView
        // Force-dark is switched off only where the WebView reports the feature; dark pages come
        // from the separate dark template chosen in the bind method instead.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (mWebView != null) {
                WebSettingsCompat.setForceDark(mWebView.settings, WebSettingsCompat.FORCE_DARK_OFF)
            }
        }
        mWebView.settings.loadWithOverviewMode = true
        mWebView.isNestedScrollingEnabled = true
        mWebView.isVerticalScrollBarEnabled = true
    }

    /**
     * Picks one of four heights by device class and orientation and returns it already wrapped as
     * an HTML attribute. Example: on a phone, setWidgetHeight("980px", …) returns height="980px";
     * on an expanded tablet in portrait it returns the fourth argument in the same form.
     */
    private fun setWidgetHeight(

        phone: String,
        tabPort: String,
        tabLand: String,
        tabPortExp: String,
    ): String {
        var widgetHeight = ""
        if (MDCamusSDK.isTablet()) {
            if (itemView.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                widgetHeight = if (MDCamusSDK.isTabletExpanded()) tabPortExp else tabPort
                widgetHeight = "height=\"${widgetHeight}\""
            } else {
                widgetHeight = tabLand
                widgetHeight = "height=\"${widgetHeight}\""
            }
        } else {
            widgetHeight = phone
            widgetHeight = "height=\"${widgetHeight}\""
        }
        return widgetHeight
    }

    /**
     * Overlay frame that catches taps for bodies handled natively; it is hidden at the start of
     * every bind because a recycled holder may still show it from a previous module.
     */
    private val mFrameWebView: FrameLayout? = mitemView.findViewById(com.mitevia.mitevia.R.id.frameWeb)

    /**
     * Renders one module; non-module or null input leaves the row untouched, apart from hiding the
     * overlay frame.
     */
    fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface,
    ) {
        mFrameWebView?.visibility = View.GONE
        if (nNoticia != null) {
            if (nNoticia is MDCamusModule) {
                // A body carrying any of these five id prefixes is not rendered here and falls to
                // the else branch, which hides the whole row.
                if (!nNoticia.getmBody().contains("id=\"portada") && !nNoticia.getmBody().contains("id=\"deportesportada") && !nNoticia.getmBody().contains("id=\"videoviral") && !nNoticia.getmBody().contains("id=\"vsportadacultura") && !nNoticia.getmBody().contains("id=\"bloque")) {
                    mNoticia = nNoticia
                    if (mWebView != null) {
                        val modificar = (mNoticia as MDCamusModule).getmBody()
                        // Bodies containing spotify get a tap handler that opens the first src
                        // attribute's URL with ACTION_VIEW; a missing activity is caught and only
                        // logged.
                        if (modificar.contains("spotify")) {
                            mFrameWebView?.visibility = View.VISIBLE
                            mFrameWebView?.setOnClickListener { v: View? ->
                                val body = (mNoticia as MDCamusModule).getmBody()
                                val srcStart = body.indexOf("src=\"")
                                // Offset 5 is the length of src=" so the search for the closing
                                // quote starts inside the value; without a complete attribute the
                                // tap does nothing.
                                val srcEnd = if (srcStart == -1) -1 else body.indexOf("\"", srcStart + 5)
                                if (srcEnd == -1) return@setOnClickListener
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setData(Uri.parse(body.substring(srcStart + 5, srcEnd)))
                                try {
                                    mWebView!!.context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // The frame appears for the wider marker set, but the tap below acts
                            // only on iframe chunks that pass isPrep.
                            if (isPrep(modificar) || modificar.contains("dpa") || modificar.contains("ieem") || modificar.contains("iec")) {
                                mFrameWebView?.visibility = View.VISIBLE
                                mFrameWebView?.setOnClickListener { v: View? ->
                                    val array = modificar.split("<iframe".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    var urlIframe = ""
                                    for (s in array) {
                                        if (isPrep(s)) {
                                            if (s.contains("newsportal")) {
                                                if (s.indexOf("src=\"") != -1 && s.indexOf(".com/") != -1) {
                                                    // Keeps the text from src=" up to, but not
                                                    // including, .com/, then strips the attribute prefix
                                                    // and moves the host onto the portal domain.
                                                    urlIframe = s.subSequence(s.indexOf("src=\""), s.indexOf(".com/")).toString()
                                                    urlIframe = urlIframe.replace("src=\"", "")
                                                    urlIframe = urlIframe.replace(".newsportal", ".newsportal.example/")
                                                    break
                                                }
                                            } else {
                                                if (s.contains("https://prepgto2024.ieeg.mx/")) {
                                                    urlIframe = "https://ieeg2024.newsportal.example/"
                                                    break
                                                }
                                            }
                                        }
                                    }
                                    // The result is checked with isPrep again, and everything
                                    // after the portal host is replaced by a single slash before
                                    // it is opened in-app.
                                    if (urlIframe.isNotEmpty() && isPrep(urlIframe)) {
                                        (MDCamusSDK.getmContext() as ADMainActivity).openWebSite(
                                            urlIframe.replaceAfter(
                                                "newsportal.example",
                                                "/"
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // Ad-marked bodies force the row visible; one with Entrenamentes also
                        // makes the frame open the games screen instead of loading anything.
                        if (modificar.contains("mitevia-meta22") || modificar.contains("cdnpublicidad")) {
                            mitemView.visibility = View.VISIBLE
                            if (modificar.contains("Entrenamentes")) {
                                mFrameWebView?.visibility = View.VISIBLE
                                mFrameWebView?.setOnClickListener { v: View? ->
                                    (MDCamusSDK.getmContext() as ADMainActivity).openJuegos()
                                }
                            }
                        }
                        // Empty means no computed height; the rewrite step after the
                        // classification runs only when one of the branches below fills it.
                        var widgetHeight = ""
                        mIsElection = false
                        mIsMedal = false
                        mitemView.visibility = View.VISIBLE
                        mScrollWeb?.visibility = View.VISIBLE
                        if (modificar.contains("widget-elections") && modificar.indexOf("id=") != -1) {
                            mIsElection = true
                            if (widgetHeight.isEmpty()) {
                                // Index + 4 skips id=" and the text is cut right after 2024, so
                                // id="widget-elections-cdmx-2024-x" selects the cdmx case. Any
                                // other name takes the else sizes. The first id= in the body is
                                // the one used.
                                when (modificar.substring(modificar.indexOf("id=") + 4)
                                    .replaceAfter("2024", "")) {
                                    "widget-elections-leon-2024" -> widgetHeight = setWidgetHeight("980px", "580px", "590px", "975px")
                                    "widget-elections-cdmx-2024" -> widgetHeight = setWidgetHeight("980px", "600px", "590px", "975px")
                                    "widget-elections-jal-2024" -> widgetHeight = setWidgetHeight("1021px", "620px", "640px", "1000px")
                                    "widget-elections-mty-2024" -> widgetHeight = setWidgetHeight("1505px", "800px", "820px", "1505px")
                                    "widget-elections-pue-2024" -> widgetHeight = setWidgetHeight("1058px", "620px", "640px", "1000px")
                                    else -> widgetHeight = setWidgetHeight("980px", "580px", "590px", "950px")
                                }
                            }
                            // Election and medal rows wrap their content, so the iframe height
                            // rewritten below sets how tall they are.
                            mitemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                        } else if (modificar.contains("widget-medal-table-2024")) {
                            mIsMedal = true
                            mitemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            // Width in dp with the widget's aspect ratio kept. A portrait tablet
                            // at 800dp gives 800 / 960 × 220 ≈ 183.3. A 500dp phone gives 500 ×
                            // 0.73 = 365.0. Other sizes leave the height empty and the body
                            // unchanged.
                            val dpWidth: Float = itemView.getResources().getConfiguration().screenWidthDp.toFloat()
                            var widthFloat = 960.0
                            var heightFloat = 220.0
                            // widgetHeight is always empty at this point, so only the tablet and
                            // width tests take effect.
                            if (widgetHeight.isEmpty() && MDCamusSDK.isTablet() && dpWidth.toDouble() >= 768) {
                                if (itemView.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    widgetHeight = (dpWidth.toDouble() / widthFloat * heightFloat).toString()
                                } else {
                                    widthFloat = 968.0
                                    heightFloat = 180.0
                                    widgetHeight = (dpWidth.toDouble() / widthFloat * heightFloat).toString()
                                }
                            } else if (!MDCamusSDK.isTablet() && dpWidth.toDouble() > 420 && dpWidth.toDouble() < 768) {
                                widgetHeight = (dpWidth.toDouble() * 0.73).toString()
                            }
                        } else if (modificar.contains("widget-medal-complete-table-2024")) {
                            mIsMedal = true
                            mitemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            // For a 500dp phone, (500 − 36) / 968 × 211 ≈ 101.1; tablets and
                            // phones outside 420–768dp keep the original height.
                            val dpWidth: Float = itemView.getResources().getConfiguration().screenWidthDp.toFloat()
                            val widthFloat = 968.0
                            val heightFloat = 211.0
                            if (!MDCamusSDK.isTablet() && dpWidth.toDouble() > 420 && dpWidth.toDouble() < 768) {
                                widgetHeight = ((dpWidth - 36) / widthFloat * heightFloat).toString()
                            }
                        } else if (modificar.contains("height")) {
                            mitemView.visibility = View.VISIBLE
                            if (!isPrep(modificar)) {
                                val strHeight = modificar
                                // "px" is removed first, so height="450px" becomes height="450".
                                // The first pattern then finds height="450 and the second isolates
                                // "450".
                                val matchHeight = "(height=|height:)(\\\"\\d+|\\d+|\\s\\d+|\"\\d+)".toRegex()
                                val matchHeightNumber = "(\\\"\\d+|\\d+|\\s\\d+|\"\\d+)".toRegex()
                                val result = matchHeight.find(strHeight.replace("px", ""))
                                val r = result?.let { matchHeightNumber.find(it.value) }
                                if (r != null) {
                                    val strNumberHeight = r.value
                                    val floatHeight =
                                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strNumberHeight.replace("(\"|\\s)".toRegex(), "").toFloat(), mWebView.context.resources.displayMetrics)
                                    if (floatHeight.toDouble() != 0.0) {
                                        // 100 pixels of padding are added to the converted value,
                                        // so 900 gives a row height of 1000. A zero height keeps
                                        // whatever height the layout params already had.
                                        mitemView.layoutParams.height = floatHeight.toInt() + 100
                                    }
                                    mitemView.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                                    mitemView.visibility = View.VISIBLE
                                }
                            } else {
                                // isPrep bodies wrap their content instead of using the declared
                                // height.
                                mitemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            }
                        } else {
                            // Bodies with no height and no widget marker collapse the row to 10
                            // pixels and hide it.
                            mitemView.layoutParams.height = 10
                            mitemView.visibility = View.GONE
                        }
                        // Always starts from the stored module's full body, so the height rewrites
                        // work on the original markup.
                        var s: String = (mNoticia as MDCamusModule).getmBody()
                        if (mIsElection && widgetHeight.isNotEmpty() && s.indexOf("height=\"") != -1) {
                            // Everything after the first </iframe> is dropped. oldHeight is the
                            // text from height=" up to and including the first px" after it. For
                            // election rows, widgetHeight already holds the full attribute, so
                            // height="700px" becomes height="980px" on a phone.
                            val subText = s.replaceAfter("</iframe>", "")
                            var posInit = subText.substring(subText.indexOf("height=\""))
                            posInit = posInit.replaceAfter("px\"", "")
                            val oldHeight = subText.substring(subText.indexOf("height=\""), subText.indexOf("height=\"") + posInit.length)
                            s = subText.replace(oldHeight, widgetHeight)
                        } else if (mIsMedal && widgetHeight.isNotEmpty()) {
                            if (s.indexOf("height=\"") != -1) {
                                val subText = s.replaceAfter("</iframe>", "")
                                var posInit = subText.substring(subText.indexOf("height=\""))
                                posInit = posInit.replaceAfter("px\"", "")
                                val oldHeight = subText.substring(subText.indexOf("height=\""), subText.indexOf("height=\"") + posInit.length)
                                // Medal heights are bare numbers, so here the attribute wrapper is
                                // added around the computed value.
                                s = subText.replace(oldHeight, "height=\"$widgetHeight\"")
                            }
                        }
                        val mResourcesWV = mWebView.context.resources
                        // The light template is used unless the device is in night mode and the
                        // WebView reports force-dark support.
                        val body: InputStream = if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                            when (mWebView.context.getResources()?.getConfiguration()!!.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                                Configuration.UI_MODE_NIGHT_NO -> {
                                    mResourcesWV.openRawResource(R.raw.noticia)
                                }
                                Configuration.UI_MODE_NIGHT_YES -> {
                                    mResourcesWV.openRawResource(R.raw.noticia_dark)
                                }
                                else -> {
                                    mResourcesWV.openRawResource(R.raw.noticia)
                                }
                            }
                        } else {
                            mResourcesWV.openRawResource(R.raw.noticia)
                        }

                        // If reading the template fails, this placeholder stays and the final page
                        // is just the body with its prefixes.
                        var template = "#contenidoNoticia"
                        s = "<center>$s"
                        try {
                            mWebView.settings.setDomStorageEnabled(true)
                            // The buffer is sized from available() and filled with a single read.
                            // The stream is closed in finally whether or not the read succeeds.
                            val buffers = ByteArray(body.available())
                            body.read(buffers)
                            template = String(buffers)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            body.close()
                        }
                        // Ad-CDN bodies get an extra centering wrapper in front of the one added
                        // above.
                        if ((mNoticia as MDCamusModule).getmBody().contains("cdn.publicidad.newsportal")) {
                            s = "<center style=\"\n" +
                                    "                                        display: table;\n" +
                                    "                                        margin: 0 auto;\n" +
                                    "                                    \">" + s
                        }
                        if ((mNoticia as MDCamusModule).getmBody().contains("autor-columna")) {
                            s = "<div>" + s
                        }
                        // The template's content placeholder receives the body, and the
                        // instagram-script placeholder is cleared.
                        template = template.replace("#contenidoNoticia", s)
                        template = template.replace("#scriptinstagram", "")
                        // The portal base URL makes relative links and resources in the body
                        // resolve against that host.
                        mWebView.loadDataWithBaseURL("https://www.newsportal.example/", template, "text/html", "utf-8", null)
                        mWebView.webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                // Because && binds tighter than ||, the staging host is always
                                // routed here. The production host is routed here only without
                                // /temas/, and both hosts are swapped for the SDK base URL before
                                // the callback.
                                if (request.url.toString().contains("https://stage2-front.newsportal.example") || request.url.toString().contains("https://www.newsportal.example") && !request.url.toString().contains("/temas/")) {
                                    (MDCamusSDK.getmContext() as MDOnWebClick).onWebViewUrlClick(request.url.toString().replace("https://stage2-front.newsportal.example", MDCamusConstants.kURL_BASE_SDK).replace("https://www.newsportal.example", MDCamusConstants.kURL_BASE_SDK), null)
                                    return true
                                }
                                val pm: PackageManager = mWebView.context.packageManager
                                // Links containing whatsapp are checked for an installed package.
                                // If it is missing, a toast is shown and navigation stops;
                                // otherwise the link falls through to the external viewer at the
                                // end.
                                if (request.url.toString().contains("whatsapp")) {
                                    try {
                                        pm.getPackageInfo("com.whatsapp", 0)
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                        Toast.makeText(mWebView.context, "Lo sentimos. Ocurrio un error con WhatsApp.", Toast.LENGTH_SHORT).show()
                                        return true
                                    }
                                } else if (request.url.toString().contains(".html")) {
                                    // Article links are turned into an id. The callback then
                                    // receives a JSON object holding only that id, and the WebView
                                    // never loads the page.
                                    val mId = ADUrltoId.generateIdNewFromUrl(request.url.toString())
                                    if (mId != "") {
                                        val mNew = JSONObject()
                                        try {
                                            mNew.put("id", mId)
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                        if (MDCamusSDK.getmContext() != null) {
                                            (MDCamusSDK.getmContext() as MDOnWebClick?)?.onWebViewUrlClick(null, mNew)
                                        }
                                        return true
                                    } else {
                                        Toast.makeText(mWebView.context, "Lo sentimos. Ocurrio un error con WhatsApp.", Toast.LENGTH_SHORT).show()
                                        return true
                                    }
                                } else if (request.url.toString().contains("www.newsportal.example") && !request.url.toString().contains("/juegos?") && !request.url.toString().contains("https://www.facebook.com") && !request.url.toString().contains("https://twitter.com/") && !request.url.toString().contains("mitevia://")) {
                                    if (MDCamusSDK.getmContext() != null) {
                                        (MDCamusSDK.getmContext() as MDOnWebClick?)?.onWebViewUrlClick(request.url.toString().replace("/temas/", "/topics/").replace("https://www.newsportal.example", MDCamusConstants.kURL_BASE_SDK).replace("http://www.newsportal.example", MDCamusConstants.kURL_BASE_SDK)!!, null)
                                    }
                                    return true
                                } else if (request.url.toString().contains("mitevia://")) {
                                    var url = ""
                                    val shareIntent = Intent()
                                    shareIntent.action = Intent.ACTION_SEND
                                    shareIntent.type = "text/plain"
                                    val uri = Uri.parse(Uri.decode(request.url.toString()))
                                    // A missing parameter becomes the text "null", which contains
                                    // no http. In that case nothing is shared, but navigation is
                                    // still consumed.
                                    val uriString = uri.getQueryParameter("data").toString()
                                    if (uriString.indexOf("http") != -1) {
                                        url = uriString.substring(uriString.indexOf("http"))
                                        val fixedURl = url.replaceAfter(" ", "").replaceAfter("/n", "")
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, fixedURl)
                                        mWebView.context.startActivity(Intent.createChooser(shareIntent, "Comparte el link!"))
                                    }
                                    return true
                                } else if (isPrep(request.url.toString())) {
                                    (MDCamusSDK.getmContext() as ADMainActivity).openWebSite(request.url.toString().replaceAfter("newsportal.example", "/"))
                                    return true
                                }
                                // Any link not handled above goes to an external ACTION_VIEW
                                // activity. Every path returns true, so the WebView itself never
                                // navigates away from the loaded page.
                                val i = Intent(Intent.ACTION_VIEW)
                                i.data = request.url
                                try {
                                    mWebView.context.startActivity(i)
                                } catch (e: ActivityNotFoundException) {
                                    e.printStackTrace()
                                }
                                return true
                            }

                            override fun onPageFinished(view: WebView, url: String) {
                                super.onPageFinished(view, url)
                            }
                        }
                        mWebView.settings.apply {
                            javaScriptEnabled = true
                        }
                        // Nested scrolling is turned off for both views here, which reverses the
                        // init setting once content is bound.
                        mScrollWeb!!.isNestedScrollingEnabled = false
                        mWebView.isNestedScrollingEnabled = false
                    }
                } else {
                    // Rejected bodies hide both the row and its container, and the container is
                    // looked up again before it is hidden.
                    mitemView.visibility = View.GONE
                    mScrollWeb = mitemView.findViewById(com.mitevia.mitevia.R.id.constraint)
                    mScrollWeb!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Indica si la URL pertenece a un servicio web de PREP.
     */
    fun isPrep(url: String): Boolean {
        // A plain case-sensitive substring test on the whole string. It is applied to full HTML
        // bodies and iframe chunks as well as URLs, so a marker anywhere in the text returns true.
        return url.contains("prep2018") || url.contains("ieepcnl2024")
                || url.contains("prep2024") || url.contains("iecm2024")
                || url.contains("iepcj2024") || url.contains("ieep2024")
                || url.contains("ieeg2024")
                || url.contains("oplever2024")
                || url.contains("iepct2024")
                || url.contains("impepac2024")
                || url.contains("iepc2024")
                || url.contains("ietam2024")
                || url.contains("ieeq2024")
                || url.contains("ieem2024")
                || url.contains("iepac2024")
                || url.contains("prepgto2024")
    }
}
