/*
 * Starts a download in its constructor and delivers a JSON object to a listener. The first request
 * goes through ADThreadDescargaStats. If the text carries a "code":301 marker, its "data" path,
 * with "temas" swapped for "topics", is appended to the base API URL and fetched again with
 * MDCamusDownloadTask. Either response ends in processResponse, which parses it, hands it to
 * MDCamusDownloader.saveContent or falls back to MDCamusDownloader.readContent. When nothing
 * usable comes back and MDCamusStatusRed.enlinea is false, it builds a code-460 object instead.
 * mMapListeners maps each URL to the listener so an answer is only delivered for a registered URL.
 */
package com.mitevia.mitevia.utilities

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusStatusRed
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloadTask
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ADThreadDownloaderStats (mUrlCalendar: String?, mdCamusDownloaderListener: MDCamusDownloader.MDCamusDownloaderListener?) {
    /**
     * Both the original and the redirected URL map to the same listener. processResponse answers
     * only URLs present here with a non-null listener.
     */
    private val mMapListeners = HashMap<String?, MDCamusDownloader.MDCamusDownloaderListener?>()

    init {
        mMapListeners[mUrlCalendar] = mdCamusDownloaderListener

        ADThreadDescargaStats(mUrlCalendar) { s ->
            val mss: String = s
            // This is a plain substring test, so "code":301 must be followed directly by a comma.
            // For example, {"code":301,"data":"temas/5"} matches and resolves to kURL_BASE_API +
            // "topics/5".
            if (mss.isNotEmpty() && mss.contains("\"code\":301,")) {
                try {
                    val json = JSONObject(mss)
                    val mssd = json.optString("data")
                    if (mssd.isNotEmpty()) {
                        val url = MDCamusConstants.kURL_BASE_API + if (json.optString("data").contains("temas")) json.optString("data").replace("temas", "topics") else json.optString("data")
                        mMapListeners[url] = mdCamusDownloaderListener

                        MDCamusDownloadTask(url, { s ->
                            processResponse(url, s)
                        }, true).execute()
                    } else {
                        // A redirect with empty data reports downloadError and never reaches
                        // processResponse.
                        mdCamusDownloaderListener?.downloadError()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    mdCamusDownloaderListener?.downloadError()
                }

            } else {
                processResponse(mUrlCalendar, mss)
            }
        }.execute(arrayOf<String>().toString())
    }

    private fun processResponse(url: String?, s: String?) {
        if (mMapListeners.containsKey(url) && mMapListeners[url] != null) {
            val jsonObject: JSONObject?
            if (s != null && s.isNotEmpty()) {
                // A body that is not a JSON object is retried as an array wrapped under "data", so
                // "[1,2]" becomes {"data":[1,2]}. If both parses fail, the result is null and the
                // stored copy is read.
                val jsonObjectRes: JSONObject? = try {
                    JSONObject(s)
                } catch (e: JSONException) {
                    try {
                        JSONObject().put("data", JSONArray(s))
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                        null
                    }
                }

                jsonObject = if (jsonObjectRes != null) {

                    // An empty "data" array counts as no new content and is replaced by
                    // readContent. Any other parsed body is saved and used as is.
                    if (jsonObjectRes.optJSONArray("data") != null && jsonObjectRes.optJSONArray("data").length() <= 0) {
                        MDCamusDownloader.readContent(url)
                    } else {
                        MDCamusDownloader.saveContent(url, s)
                        jsonObjectRes
                    }

                    // Persistent saved
                } else {
                    MDCamusDownloader.readContent(url)
                }
            } else {
                jsonObject = MDCamusDownloader.readContent(url)
            }

            var error = false
            // This is an error only when nothing usable came back (null, or an object with zero
            // keys) while offline. When online, a null or empty object is passed through
            // unchanged.
            if (jsonObject == null && !MDCamusStatusRed.enlinea(MDCamusSDK.getmContext())) {
                error = true
            }
            if (jsonObject != null && jsonObject.length() <= 0 && !MDCamusStatusRed.enlinea(MDCamusSDK.getmContext())) {
                error = true
            }

            var codeError = jsonObject
            if (error) {
                codeError = JSONObject()
                try {
                    // The offline case is still delivered through downloadSucces, carrying this
                    // code 460 object rather than a downloadError call.
                    codeError.put("code", 460)
                    codeError.put("message", "No connection")
                    codeError.put("data", "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            mMapListeners[url]?.downloadSucces(codeError)
        }
    }
}
