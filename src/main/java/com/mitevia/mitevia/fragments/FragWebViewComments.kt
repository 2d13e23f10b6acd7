package com.mitevia.mitevia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mitevia.R
import com.mitevia.mitevia.utilities.RouterMitevia
import com.mitevia.mitevia.utilities.takeSlug

/**
 * Hosts the Pelvovik comments page built from the raw HTML template, with the thread slug and jwt
 * filled in.
 */
class FragWebViewComments(private var urlComments: String, private var pelvovikListener: RouterMitevia.RouteListener? = null,
                          private val jwt:String = "") : Fragment() {

    private var webViewComments: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_m_d_frag_web_view_board, container, false)
        webViewComments = view.findViewById(R.id.webView)
        //Asignando los atributos del WebView
        webViewComments?.findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        webViewComments?.settings?.domStorageEnabled = true
        webViewComments?.findViewById<WebView>(R.id.webView)?.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Links on a mitevia.com host are passed to the listener as kURL_BASE_SDK plus the
            // path only, so query and fragment are dropped. Returning true means the WebView
            // itself never follows any of these links.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                if (request?.url != null && request.url.host.toString().contains("mitevia.com")) {
                    pelvovikListener?.closeActivity(MDCamusConstants.kURL_BASE_SDK + request.url.path)
                }

                return true
            }

        })

        try {
            val inputStream = webViewComments?.context?.resources?.openRawResource(R.raw.pelvovik_comments)
            val output = inputStream?.use { stream ->
                val buffer = ByteArray(stream.available())
                stream.read(buffer)
                buffer
            }
            // Sin recurso disponible se carga una página vacía
            val stringPage = if (output != null) String(output, Charsets.UTF_8) else ""
            // "#url_pelvovik#" becomes the slug taken from urlComments and "#jwt#" becomes jwt. jwt
            // defaults to "", so the token is then blank.
            val newStringPage = stringPage.replace("#url_pelvovik#", urlComments.takeSlug()).replace("#jwt#", jwt)
            webViewComments?.loadDataWithBaseURL("https://www.mitevia.com", newStringPage, "text/html",
                "utf-8", "https://www.mitevia.com")
        } catch ( e : Exception) {
            e.printStackTrace()
        }

        return view
    }

}
