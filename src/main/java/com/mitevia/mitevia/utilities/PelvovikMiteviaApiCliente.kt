/*
 * Each public call builds a path and hands it to send, which appends the query parameters to
 * BASE_URL, adds the signed-in user's token as a header and queues a JSON request on the shared
 * Volley queue. The response body is parsed as a JSON object and wrapped together with its status
 * code. resourceOf then digs the single item out of that wrapped answer. getInstance creates the
 * shared client on first use, and setInstance replaces it.
 */
package com.mitevia.mitevia.utilities

import android.net.Uri

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonRequest
import com.android.volley.toolbox.NoCache

import org.json.JSONException
import org.json.JSONObject

import java.nio.charset.Charset

/**
 * Client of the community (debates and comments) API. Each answer reaches the listener as
 * {"status": <HTTP code>, "data": <body>}; a body holds one item as data.resource and a page of a
 * list as data.list. Requests carry the signed-in user's token when there is one.
 */
class PelvovikMiteviaApiCliente(private val queue: RequestQueue) {

    fun getResource(endpoint: String, slug: String, params: HashMap<String, String>,
                    listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        // For example, getResource("widgets", id, {"sort": "-score"}) requests BASE_URL +
        // "widgets/<id>?sort=-score".
        send(Request.Method.GET, "$endpoint/$slug", params, null, listener, errorListener)
    }

    fun getList(endpoint: String, params: Map<String, String>,
                listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        send(Request.Method.GET, endpoint, params, null, listener, errorListener)
    }

    fun updateResource(endpoint: String, slug: String, body: JSONObject,
                       listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        // A PUT carries no query parameters; the body is sent as the JSON object's string form.
        send(Request.Method.PUT, "$endpoint/$slug", emptyMap(), body, listener, errorListener)
    }

    private fun send(method: Int, path: String, params: Map<String, String>, body: JSONObject?,
                     listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        // appendQueryParameter encodes each key and value; with an empty map the URL has no query
        // string.
        val url = Uri.parse(BASE_URL + path).buildUpon().apply {
            params.forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build().toString()
        // The token is read once, when the request is built, so a token set after queueing doesn't
        // change this request; with no token no Authorization header is sent.
        val token = AuthMiteviaPelvovik.getInstance().token
        // A null body, as every GET here passes, gives a request with no body.
        queue.add(object : JsonRequest<JSONObject>(method, url, body?.toString(), listener, errorListener) {
            override fun getHeaders(): Map<String, String> =
                if (token != null) mapOf("Authorization" to "Bearer $token") else emptyMap()

            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> = try {
                // The charset comes from the response's Content-Type header and falls back to
                // utf-8 when none is given.
                val text = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")))
                // JSONObject(text) throws for a body that is not a JSON object, such as an empty
                // body or an array; that case becomes a ParseError for the error listener.
                val answer = JSONObject().put("status", response.statusCode).put("data", JSONObject(text))
                Response.success(answer, HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: JSONException) {
                Response.error(ParseError(e))
            }
        })
    }

    companion object {
        const val BASE_URL = "https://api.community.example/api/"

        private var instance: PelvovikMiteviaApiCliente? = null

        @JvmStatic
        fun getInstance(): PelvovikMiteviaApiCliente =
            instance ?: PelvovikMiteviaApiCliente(RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() })
                .also { instance = it }

        @JvmStatic
        fun setInstance(client: PelvovikMiteviaApiCliente) {
            // Every later getInstance call returns this client instead of a lazily built one.
            instance = client
        }

        /** The one item of an answer (data.resource of its body), or null. */
        @JvmStatic
        fun resourceOf(response: JSONObject): JSONObject? =
            response.optJSONObject("data")?.optJSONObject("data")?.optJSONObject("resource")
    }
}
