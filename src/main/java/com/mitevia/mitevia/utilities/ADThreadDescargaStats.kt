/*
 * Runs one HTTP request off the main thread and hands the response body to a callback.
 * doInBackground opens the URL given to the constructor, sends an API-KEY header and reads the
 * body as UTF-8 text when the status is 200 or 301. Any other status, a bad URL or an I/O failure
 * returns an empty string. onPostExecute then passes that string to the listener on the main
 * thread. The vararg params are ignored, because the request target comes only from the
 * constructor.
 */
package com.mitevia.mitevia.utilities

import android.os.AsyncTask
import android.util.Log
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloadTask
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class ADThreadDescargaStats (private val mUrlString: String?, private val mInterface: MDCamusDownloadTask.MDDownloadThreadFinished?) : AsyncTask<String, String, String>() {
    private var mNeedsPost: Boolean = false
    private val mParams: String

    init {
        this.mParams = ""
    }

    override fun doInBackground(vararg params: String): String {
        val headers = HashMap<String, String>()
        headers["access"] = "API_KEY_PLACEHOLDER"
        var result = ""
        var urlConnection: HttpURLConnection? = null
        var url: URL? = null
        try {
            // A malformed URL is caught here and leaves url null, so no request is made and the
            // empty result is returned.
            url = URL(mUrlString)
            Log.e("URL---------", "--------->$mUrlString")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        if (url != null) {
            try {
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.setRequestProperty("API-KEY", headers["access"])

                if (mNeedsPost) {
                    urlConnection.requestMethod = "POST"
                    urlConnection.doOutput = true
                } else {
                    urlConnection.requestMethod = "GET"
                }
                // Both timeouts are 9000 ms. A stalled server ends in an IOException, which leaves
                // the result empty.
                urlConnection.readTimeout = 9000
                urlConnection.connectTimeout = 9000
                urlConnection.useCaches = false
                urlConnection.doInput = true
                urlConnection.setRequestProperty("Accept-Charset", "application/x-www-form-urlencoded; charset=utf-8")

                if (mNeedsPost && mParams != "") {
                    val os = urlConnection.outputStream
                    val writer = BufferedWriter(
                            OutputStreamWriter(os, "UTF-8"))
                    writer.write(mParams)
                    writer.flush()
                    writer.close()
                    os.close()
                }
                urlConnection.connect()
                val responseCode = urlConnection.responseCode
                // Only 200 and 301 bodies are read. ADThreadDownloaderStats looks inside the 301
                // body for the real target path.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    val `in` = BufferedInputStream(urlConnection.inputStream)
                    val reader = BufferedReader(InputStreamReader(`in`, "UTF-8"))
                    val sb = StringBuilder()
                    while (true) {
                        // readLine strips line terminators and each line gets "\n" appended, so a
                        // non-empty result always ends with a newline.
                        val line = reader.readLine() ?: break
                        sb.append(line).append("\n")
                    }
                    reader.close()
                    result = sb.toString()
                } else {
                    urlConnection.getHeaderField("location")
                    // Other status codes are only logged with their header fields, so the caller
                    // receives an empty string.
                    Log.e("Error --->", responseCode.toString())

                    val maps = urlConnection.headerFields
                    for (key in maps.keys) {
                        if (key != null) {
                            println("Key: " + key + "  " + "Value: " + maps[key])
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs on success and failure alike, so the connection is released even after an
                // IOException.
                urlConnection?.disconnect()
            }
        }
        return result
    }

    override fun onPostExecute(sResult: String) {
        super.onPostExecute(sResult)
        // With a null listener the downloaded text is simply dropped.
        mInterface?.donwloaderFinished(sResult)
    }
}
