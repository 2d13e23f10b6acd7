/*
 * Shows a game page, bundled as a raw HTML resource, in a WebView, with a frame animation over it
 * until loading finishes. onCreateView binds the views, turns forced dark off where supported and
 * starts the animation. onViewCreated then reads the markup and installs a WebViewClient that logs
 * the Piano user into the page and hides the overlay. It also builds an interface that resizes the
 * WebView from page-reported heights, then loads the markup.
 */
package com.mitevia.mitevia.fragments.details

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.MDFrag
import com.mitevia.mitevia.fragments.interfaces.MDOnWebViewChanged
import com.mitevia.mitevia.utilities.ADJavaScriptInterface

import java.io.InputStream

import piano.MDPianoManager
import piano.PianoResponse
import piano.UserResponse

class MDFragWebviewJuego : MDFrag() {


    private var mWebView: WebView? = null
    private var mFrameLoading: FrameLayout? = null
    private var mConstraint: ConstraintLayout? = null

    private var mLoadingAnimation: AnimationDrawable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View? = inflater.inflate(R.layout.nd_md_webview_juegos, container, false)
        mConstraint = view?.findViewById(R.id.constraint)
        mWebView = view?.findViewById(R.id.mYwebViewJuego)
        // Keeps the page's own colours instead of letting the WebView darken them.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            mWebView?.let {
                WebSettingsCompat.setForceDark(it.settings,
                    WebSettingsCompat.FORCE_DARK_OFF)
            }
        }

        val mImgLoading = view?.findViewById<ImageView>(R.id.imgAnimacionLoading)
        mImgLoading?.setBackgroundResource(R.drawable.animacionprogress_tableta)
        mLoadingAnimation = mImgLoading?.background as AnimationDrawable
        mLoadingAnimation!!.start()
        mFrameLoading = view?.findViewById(R.id.frameLoading)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mFrameLoading!!.visibility = View.VISIBLE

        var juego: String? = null

        juego = try {

            // The buffer is sized by available() and filled by a single read. On any exception the
            // trace is printed and the WebView gets an empty document.
            resources.openRawResource(R.raw.entrenamentes).use { inputStream: InputStream ->
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                String(buffer)
            }

        } catch (e: Exception){
            e.printStackTrace()
            ""
        }

        mWebView!!.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The user comes from the current value of MDPianoManager's data, cast to
                // PianoResponse. With no value or no user, no login call is made.
                val user: UserResponse? = if (MDPianoManager.getInstance().data.value != null) {
                    (MDPianoManager.getInstance().data.value as PianoResponse?)?.user
                } else {
                    null
                }
                user?.let {
                    Log.d("Piano User", it.uid.toString())

                    // Runs the page's login function with the user's uid, and does so again on
                    // every finished page load.
                    mWebView!!.loadUrl("javascript:login('${user.uid}')")
                }

                // Each finished load stops the animation and hides the loading frame; the null
                // checks cover a client call arriving after the views were cleared.
                if (mLoadingAnimation != null) {
                    mLoadingAnimation!!.stop()
                }
                if (mFrameLoading != null){
                    mFrameLoading!!.visibility = View.GONE
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                Log.e("Error Web: --->", error.errorCode.toString())
            }

            // Returning true cancels every navigation the page starts, and none is opened
            // elsewhere, so the WebView stays on the bundled page.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return true
            }
        }

        val adjsi = ADJavaScriptInterface(object : MDOnWebViewChanged {
            override fun webViewChange(height: Int) {
                // Moved to the UI thread because layout params are changed there. isAdded guards
                // the resources call, which needs an attached fragment. Example: height 300 at
                // density 2.0 sets 600 physical pixels.
                activity?.runOnUiThread {
                    if (mWebView != null) {
                        val layoutWebView: ViewGroup.LayoutParams? = mWebView!!.layoutParams
                        if (layoutWebView != null && isAdded) { // check if the fragment is added to the activity
                            layoutWebView.height = (height * resources.displayMetrics.density).toInt()
                            mWebView!!.layoutParams = layoutWebView
                        }
                    }
                }
            }

            override fun webViewScrollEnabled(scrollEnabled: Boolean) {
                // do Nothing
            }
        })

        // Relative links and the page's origin resolve against this base URL, and the markup is
        // declared as UTF-8 HTML.
        mWebView!!.loadDataWithBaseURL("http://www.portal.example", juego,"text/html; charset=utf-8", "utf-8", null )
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.domStorageEnabled = true
        // Page scripts reach the interface under the name Android.
        mWebView!!.addJavascriptInterface(adjsi, "Android")
    }
}
