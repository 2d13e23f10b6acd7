/*
 * Shows the board for one menu item in a WebView. onCreateView reads the item from the arguments
 * and asks MDCamusSDK for its board, passing this fragment as listener. onSucces wraps each module
 * body in a div and hands the HTML to setBody, which puts it into a raw template and loads the
 * result.
 */
package com.mitevia.mitevia.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK.MDCamusResponseListener
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import java.io.InputStream

@SuppressLint("SetJavaScriptEnabled")
class MDFragWebViewBoard(var mdCamusMenuItem: MDCamusMenuItem) : MDFrag(),
    MDCamusResponseListener {

    // Made by the framework when the activity is recreated: the item comes back with the arguments.
    constructor() : this(MDCamusMenuItem())

    init {
        // The item is stored under "menuItem" so onCreateView can read it back from the arguments
        // bundle.
        arguments = Bundle().apply { putParcelable("menuItem", mdCamusMenuItem) }
    }


    private var mWebView : WebView? = null;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_m_d_frag_web_view_board, container, false)

        mWebView = rootView.findViewById(R.id.webview)
        // Reading from the arguments rather than the field also covers instances built with the
        // no-argument constructor, and the !! throws if the key is missing.
        mdCamusMenuItem = requireArguments().getParcelable("menuItem")!!


        // mWebView must already be set here, because setBody uses it when the listener answers.
        MDCamusSDK.findBoardByMenuItem(mdCamusMenuItem, this)

        return rootView
    }

    override fun onSucces(response: MDCamusResponse?) {
        var strBoard: String = ""


        // If the response is null or its data is not a board, strBoard stays empty and the
        // template loads with its marker replaced by nothing.
        if(response?.getData() is MDCamusBoard) {
            val mdCamusBoard: MDCamusBoard = response.getData() as MDCamusBoard
            for (modules in 0 until mdCamusBoard.getmModules().size) {
                val camusModule: MDCamusModule =
                    mdCamusBoard.getmModules().get(modules) as MDCamusModule
                // Two modules with bodies A and B give "<div> A </div><br><div> B </div><br>".
                strBoard += "<div> " + camusModule.getmBody() + " </div>" + "<br>"
            }
        }

        setBody(strBoard)
    }

    // Inserts the board HTML into the raw template at the "#contenido#" marker
    private fun setBody(body:String){
        // If reading the template throws, header stays empty and an empty page is loaded.
        var header:String = ""

        try {
            val ifs:InputStream = resources.openRawResource(R.raw.boardwebview)
            // The buffer is sized from available(), and use closes the stream afterwards.
            var buffer:ByteArray = ifs.use { ByteArray(it.available()).also { b -> it.read(b) } }
            header = String(buffer)
            header = header.replace("#contenido#", body)

        }catch(e:Exception){
            e.printStackTrace()
        }
        // The base URL is what relative links in the template resolve against.
        mWebView!!.loadDataWithBaseURL("http://www.newsportal.example",header, "text/html; charset=utf-8", "utf-8", null)

        mWebView!!.getSettings().setJavaScriptEnabled(true)
        mWebView!!.getSettings().setDomStorageEnabled(true)
    }
}
